/*
 * Stores Parcelable values as files for a size-limited disk cache. On write, each value is
 * flattened into a Parcel's raw bytes; on read, it is rebuilt through the supplied creator. The
 * base class gets the directory, size limit and tolerance; this class supplies only the per-file
 * read and write steps.
 */
package app.cache

import android.os.Parcel
import android.os.Parcelable
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException

class ParcelableDiskCache<T : Parcelable>(
    cacheDir: String,
    creator: Parcelable.Creator<T>,
    maxSize: Long = DEFAULT_MAX_SIZE,
    tolerance: Float = DEFAULT_TOLERANCE
) : DiskLruCache<T>(
    cacheDir,
    maxSize,
    tolerance
) {
    private val creator: Parcelable.Creator<T>

    init {
        this.creator = creator
    }

    @Throws(FileNotFoundException::class)
    override fun readValue(file: File): T? {
        val fis: FileInputStream = file.inputStream()

        fis.use {
            val bytes: ByteArray = fis.readBytes()

            val parcel: Parcel?
            parcel = Parcel.obtain()

            var value: T?
            try {
                // The whole file was read into memory above, and all of it is loaded into the
                // Parcel.
                parcel.unmarshall(bytes, 0, bytes.size)
                // unmarshall leaves the position at the end of the data, so it must be rewound to
                // 0 before createFromParcel can read anything.
                parcel.setDataPosition(0)
                value = this.creator.createFromParcel(parcel)
            } finally {
                // Recycling in finally returns the Parcel to the pool even when createFromParcel
                // throws.
                parcel.recycle()
            }
            return value
        }
    }

    @Throws(IOException::class)
    override fun writeValue(file: File, value: T) {
        val fos: FileOutputStream = file.outputStream()

        fos.use {
            val parcel: Parcel?
            parcel = Parcel.obtain()
            try {
                value.writeToParcel(parcel, 0)

                val bytes = parcel.marshall()
                fos.write(bytes)
            } finally {
                parcel.recycle()
            }
        }
    }

    companion object {
        /**
         * 10 shl 20 is 10 × 1,048,576 = 10,485,760 bytes.
         */
        const val DEFAULT_MAX_SIZE: Long = 10L shl 20
        const val DEFAULT_TOLERANCE: Float = 0.005f
    }
}
