/*
 * Builds a plain-text diagnostics report: build properties, the package name, Java heap, system
 * and Debug memory figures, internal disk usage, display details and an optional stack trace.
 * collectDeviceInfo writes each line through one PrintStream over an in-memory buffer and calls
 * the print helpers in a fixed order, so the sections always appear in the same sequence. Most
 * helpers catch and log their own errors, so one failing section does not stop the rest. The
 * buffer is decoded as UTF-8 at the end.
 */
package app.device

import android.app.ActivityManager
import android.content.Context
import android.os.Build
import android.os.Environment
import android.os.StatFs
import java.io.ByteArrayOutputStream
import java.io.PrintStream
import java.nio.charset.StandardCharsets

object DeviceInfoCollector {

    fun collectDeviceInfo(
        context: Context?,
        throwable: Throwable?,
    ): String {
        // Declared outside the try so that whatever was written before an exception is still
        // returned.
        val baos = ByteArrayOutputStream()
        try {
            // Both use blocks close their streams before toByteArray runs; closing a
            // ByteArrayOutputStream keeps its contents.
            baos.use { outputStream ->
                PrintStream(outputStream).use { printStream ->
                    printStream.println("Product: " + Build.PRODUCT)
                    printStream.println("CPU_ABI: " + Build.CPU_ABI)
                    printStream.println("TAGS: " + Build.TAGS)
                    printStream.println("VERSION_CODES.BASE: " + 1)
                    printStream.println("MODEL: " + Build.MODEL)
                    printStream.println("SDK: " + Build.VERSION.SDK_INT)
                    printStream.println("VERSION.RELEASE: " + Build.VERSION.RELEASE)
                    printStream.println("DEVICE: " + Build.DEVICE)
                    printStream.println("DISPLAY: " + Build.DISPLAY)
                    printStream.println("BRAND: " + Build.BRAND)
                    printStream.println("BOARD: " + Build.BOARD)
                    printStream.println("FINGERPRINT: " + Build.FINGERPRINT)
                    // The PACKAGE line appears only when a context is given and
                    // StringUtils.isNotNullOrEmpty accepts its package name.
                    if (context != null && (StringUtils.isNotNullOrEmpty(context.packageName))) {
                        printStream.println("PACKAGE: " + context.packageName)
                    }
                    printStream.println("ID: " + Build.ID)
                    printStream.println("MANUFACTURER: " + Build.MANUFACTURER)
                    printStream.println("USER: " + Build.USER)
                    printRuntimeMemory(printStream)
                    printMemoryInfo(context, printStream)
                    printDebugMemoryInfo(printStream)
                    printDiskInfo(printStream)
                    printDisplayInfo(context, printStream)
                    printStackTrace(throwable, printStream)
                }
            }
        } catch (e: Exception) {
            LogTags.getLogger().warn("[DeviceInfo] getDeviceInformationString error occur", e)
        }
        return String(baos.toByteArray(), StandardCharsets.UTF_8)
    }

    fun getFreeMemory(): Long {
        return Runtime.getRuntime().freeMemory()
    }

    fun getTotalMemory(): Long {
        return Runtime.getRuntime().totalMemory()
    }

    fun getUsedMemory(): Long {
        // Heap in use by the VM, in bytes: allocated heap minus its free part. Example: total
        // 67108864 and free 16777216 give 50331648.
        return getTotalMemory() - getFreeMemory()
    }

    fun printDebugMemoryInfo(printStream: PrintStream) {
        try {
            val memoryInfo = android.os.Debug.MemoryInfo()
            android.os.Debug.getMemoryInfo(memoryInfo)
            // Debug.MemoryInfo already reports these values in kilobytes, so unlike the other
            // sections nothing is divided.
            printStream.println(
                "[Debug.MemoryInfo]" +
                    " dalvikPss: " + memoryInfo.dalvikPss +
                    "kB" +
                    ", dalvikPrivateDirty: " + memoryInfo.dalvikPrivateDirty +
                    "kB" +
                    ", dalvikSharedDirty: " + memoryInfo.dalvikSharedDirty + "kB" +
                    ", nativePss: " + memoryInfo.nativePss +
                    "kB" +
                    ", nativePrivateDirty: " + memoryInfo.nativePrivateDirty +
                    "kB" +
                    ", nativeSharedDirty: " + memoryInfo.nativeSharedDirty + "kB" +
                    ", otherPss: " + memoryInfo.otherPss +
                    "kB" +
                    ", otherPrivateDirty: " + memoryInfo.otherPrivateDirty +
                    "kB" +
                    ", otherSharedDirty: " + memoryInfo.otherSharedDirty + "kB",
            )
        } catch (t: Throwable) {
            LogTags.getLogger().warn("printDebugMemoryInfo error occur", t)
        }
    }

    fun printDiskInfo(printStream: PrintStream) {
        try {
            // run gives a label, so the null-directory case can leave the block early with
            // return@run without leaving the method.
            run {
                val path = Environment.getDataDirectory()
                if (path == null) {
                    val diskkkk = "Internal Disk"
                    printStream.println("[DiskInfo.$diskkkk] No information")
                    return@run
                }
                val stat = StatFs(
                    path.path
                )
                // Block values are widened to Long before multiplying, so the byte totals of large
                // disks do not overflow Int. Example: block size 4096, 1000000 blocks and 250000
                // available give total 4000000kB, used 3000000kB and free 1000000kB.
                val bSize = stat.blockSize.toLong()
                val bCount = stat.blockCount.toLong()
                val aCount = stat.availableBlocks.toLong()
                val divider: Long = 1024
                val t = (bSize * bCount) / divider
                val u = bSize * (bCount - aCount) / divider
                val f = bSize * aCount / divider
                val diskkkk = "Internal Disk"
                printStream.println("[DiskInfo.$diskkkk]" + " total: " + t + "kB" + ", used: " + u + "kB" + ", free: " + f + "kB")
            }
        } catch (t: Throwable) {
            LogTags.getLogger().warn("printDiskInfo error occur", t)
            val diskkkk = "Internal Disk"
            // Prints a no-information line after the error, so the report still has a disk
            // section.
            printStream.println("[DiskInfo] $diskkkk No information")
        }
    }

    fun printDisplayInfo(context: Context?, printStream: PrintStream) {
        context?.let {
            printStream.println("[Display] " + DisplayInfoCollector.collectDisplayInfo(it))
        }
    }

    fun printMemoryInfo(context: Context?, printStream: PrintStream) {
        try {
            if (context != null) {
                val activityManager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager?
                if (activityManager != null) {
                    val memoryInfo = ActivityManager.MemoryInfo()
                    activityManager.getMemoryInfo(memoryInfo)
                    // availMem is in bytes; dividing by 1024 gives kB before the Int conversion,
                    // e.g. 2147483648 becomes 2097152kB.
                    printStream.println("[MemoryInfo]" + " availMem: " + (memoryInfo.availMem / 1024).toInt() + "kB" + ", lowMemory: " + memoryInfo.lowMemory)
                    return
                }
            }
            // Reached for a null context or a missing ActivityManager. An exception instead only
            // logs and prints nothing.
            printStream.println("[MemoryInfo] No Information")
        } catch (t: Throwable) {
            LogTags.getLogger().warn("printMemoryInfo error occur", t)
        }
    }

    fun printRuntimeMemory(printStream: PrintStream) {
        try {
            // Each value is converted to kB before toInt. The three are read by separate calls, so
            // the printed used value may not equal total minus free exactly.
            val total = (getTotalMemory() / 1024).toInt()
            val free = (getFreeMemory() / 1024).toInt()
            val used = (getUsedMemory() / 1024).toInt()
            printStream.println(
                "[Runtime memory] total: $total" +
                    "kB" +
                    ", used: " + used + "kB" +
                    ", free: " + free + "kB",
            )
        } catch (t: Throwable) {
            LogTags.getLogger().warn("printRuntimeMemory error occur", t)
        }
    }

    fun printStackTrace(throwable: Throwable?, printStream: PrintStream) {
        // A null throwable leaves the report without a stack trace section.
        throwable?.printStackTrace(printStream)
    }
}
