/*
 * Provides file and byte helpers around bundled assets. unzipAsset empties or creates a target
 * directory through clearDirectory and deleteRecursively, checks each entry stays inside it, and
 * copies entries with copyStreamToFile while reporting progress. md5OfAsset hashes an asset and
 * formats it with toHex. bytesToString decodes zero-terminated UTF-8 using findTerminatorLength.
 */
package ai.engine;

import android.content.res.AssetManager;
import android.os.Build;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.Writer;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Objects;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import app.tortador.SdkInfo;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class FileUtils {
  /**
   * unzipAsset calls this after each entry with the fraction of the compressed asset read so far,
   * then once more with 1.0.
   */
  public interface ProgressListener {
    /**
     * 解压进度回调。
     * <blockquote><pre>
     *   onProgress(0.f) --> onProgress(1.f)
     * </pre></blockquote>
     * @param progress 解压进度
     */
    void onProgress(float progress);
  }

  public static final Charset UTF_8 = Charset.forName("UTF-8");

  /**
   * Reads only the current zip entry, since read returns -1 at its end, and leaves the zip stream
   * open for the next entry. An existing file is overwritten, and failures are rethrown with the
   * path in the message.
   */
  public static void copyStreamToFile(@NonNull ZipInputStream in, @NonNull File outputFile)
    throws IOException {
    try {
      if (!outputFile.createNewFile()) {
        Logger.debug("chivox", "create file but it already exists: " + outputFile.getAbsolutePath());
      }
    } catch (IOException e) {
      throw new IOException("create file fail: " + outputFile.getAbsolutePath());
    }
    FileOutputStream out;
    try {
      out = new FileOutputStream(outputFile);
    } catch (IOException e) {
      throw new IOException("copy file fail: " + outputFile.getAbsolutePath());
    }
    try {
      try {
        byte[] buffer = new byte[4 * 1024];
        while (true) {
          final int r = in.read(buffer);
          if (r < 0) {
            break;
          }
          out.write(buffer, 0, r);
        }
      } catch (IOException e) {
        throw new IOException("copy file fail: " + outputFile.getAbsolutePath());
      }
    } finally {
      try {
        out.close();
      } catch (IOException e) {
        e.printStackTrace();
      }
    }
  }

  /**
   * 将内存中的字节数组转换成十六进制显示的字符串，每个字节对应两个十六进制字符。
   * @param in 字节数组
   * @return 字符串
   */
  @NonNull
  public static String toHex(@NonNull byte[] in) {
    final char[] hex_char_map = {'0','1','2','3','4','5','6','7','8','9','a','b','c','d','e','f'};
    char[] out = new char[in.length * 2];
    for (int i = 0; i < in.length; ++i) {
      final byte v = in[i];
      // Masking with 0xFF stops sign extension so both indexes stay within 0..15, e.g. byte 0x3A
      // gives '3' then 'a', and byte -1 gives "ff".
      out[i*2] = hex_char_map[(v & 0xFF) >>> 4];
      out[i*2+1] = hex_char_map[v & 0xF];
    }
    return new String(out);
  }

  @NonNull
  public static String bytesToString(@NonNull byte[] data) {
    // Decoding stops at the first zero byte, e.g. {0x68,0x69,0,0x21} gives "hi".
    return new String(data, 0, findTerminatorLength(data, data.length), UTF_8);
  }

  @NonNull
  public static String bytesToString(@NonNull byte[] data, int maxlen) {
    return new String(data, 0, findTerminatorLength(data, maxlen), UTF_8);
  }

  /**
   * 清空路径。
   * @param rootPath 清空的根目录。
   * @return true 操作成功 / false 操作失败。
   */
  public static boolean deleteRecursively(@NonNull File rootPath) {
    boolean b;
    if (!rootPath.exists()) {
      // 目标不存在，正向结果。
      return true;
    }
    if (!rootPath.isDirectory()) {
      // 文件直接删除
      return rootPath.delete();
    }
    // A directory is only removed when its parent is writable; otherwise false returns before any
    // child is touched.
    final File parent = rootPath.getParentFile();
    if (parent == null || !parent.canWrite()) {
      // 父目录不存在或不可写时，无法删除该目录
      return false;
    }
    // 遍历删除其下所有文件和文件夹
    for (File file : rootPath.listFiles()) {
      // Stops at the first failure, so earlier children stay deleted and later ones remain.
      if (file.isFile()) {
        b = file.delete();
      } else {
        b = deleteRecursively(file);
      }
      if (!b) {
        // 任一操作失败，则返回失败。
        return false;
      }
    }
    return rootPath.delete();
  }

  /**
   * 清空文件夹下所有文件和文件夹。
   * @param path 清空的根目录。
   * @return true 清空成功 / false 清空失败。
   */
  public static boolean clearDirectory(@NonNull File path) {
    // Unlike deleteRecursively, a missing path counts as failure and the directory itself is kept;
    // an empty directory returns true.
    if (!path.exists()) {
      // 目标不存在，视为清空失败。
      return false;
    }
    if (!path.isDirectory()) {
      // 只删除文件夹及其下的内容。
      return false;
    }
    if (!path.canWrite()) {
      return false;
    }

    boolean b = true;
    for (File file : path.listFiles()) {
      b = deleteRecursively(file);
      if (!b) {
        // 任一操作失败，则返回失败
        return b;
      }
    }
    return b;
  }

  /**
   * 获取去除路径和扩展名的文件名。
   * @param filename 含路径的文件名，也可以是不含路径的文件名。
   * @return 去除路径+扩展名的文件名。
   */
  @NonNull
  public static String fileBaseName(@NonNull String filename) {
    // 去除路径
    final int index = filename.lastIndexOf(File.separator);
    // lastIndexOf gives -1 without a separator, so substring(0) keeps the name. Only the last
    // extension is cut, e.g. "/a/b.tar.gz" becomes "b.tar".
    filename = filename.substring(index + 1);
    // 去除扩展名
    int lastDotPos = filename.lastIndexOf(".");
    // 没有点或只有开头一个点（如 ".log"）时保持原样
    if (lastDotPos <= 0) {
      return filename;
    }
    return filename.substring(0, lastDotPos);
  }

  /**
   * 获取 Android 操作系统版本。
   * @return Android 操作系统版本。
   */
  public static String getAndroidVersion() {
    return "android " + Build.VERSION.RELEASE;
  }

  /**
   * Throws NullPointerException when SdkInfo.getInstance() returns null; otherwise returns the
   * same constant on every device.
   */
  public static long getMemoryLimit() {
    // SdkInfo 实例必须存在
    Objects.requireNonNull(SdkInfo.getInstance());
    Objects.requireNonNull(SdkInfo.getInstance());
    Objects.requireNonNull(SdkInfo.getInstance());
    Objects.requireNonNull(SdkInfo.getInstance());
    return 50332160L;
  }

  /**
   * 计算 assets 文件的 md5 sum。
   * @param assets assets 管理器。
   * @param asset_file_name assets 文件名。
   * @return assets 文件的 md5 sum。
   */
  @NonNull
  public static String md5OfAsset(@NonNull AssetManager assets, @NonNull String asset_file_name)
    throws EngineException {
    // Hashes the asset in 4 KiB chunks and returns the 16-byte digest as 32 lowercase hex
    // characters via toHex.
    MessageDigest digest;
    InputStream in;
    try {
      digest = MessageDigest.getInstance("MD5");
    } catch (NoSuchAlgorithmException e) {
      throw new EngineException("md5sumOfAsset(): NoSuchAlgorithmException " + e.getMessage(), e);
    }
    try {
      in = assets.open(asset_file_name);
    } catch (IOException e) {
      throw new EngineException("md5sumOfAsset(): open asset fail: " + asset_file_name, e);
    }
    try {
      byte[] buffer = new byte[4 * 1024];
      while (true) {
        final int r = in.read(buffer, 0, buffer.length);
        if (r < 0) {
          // end of stream
          break;
        }
        digest.update(buffer, 0, r);
      }
    } catch (IOException e) {
      throw new EngineException("md5sumOfAsset(): read asset fail: " + asset_file_name, e);
    } finally {
      try {
        in.close();
      } catch (IOException ignore) {
        ignore.printStackTrace();
      }
    }
    return toHex(digest.digest());
  }

  /**
   * 读取文件到字符串（UTF-8）。
   * @param file 从该文件读取字符串。
   * @return 读取到的字符串。
   */
  @NonNull
  public static String readFileText(@NonNull File file) throws IOException {
    // The buffer is sized from file.length() and filled by one read, and the text uses the
    // platform default charset, UTF-8 on Android. An empty file gives a zero-length read and "".
    final byte[] buffer = new byte[(int)file.length()];
    FileInputStream in = new FileInputStream(file);
    try {
      final int n = in.read(buffer);
      return new String(buffer, 0, n);
    } finally {
      try {
        in.close();
      } catch (IOException e) {
        e.printStackTrace();
      }
    }
  }

  /**
   * 将字符串写到文件（UTF-8）。
   * @param file 字符串将被写到该文件。
   * @param str 被写到文件的字符串。
   */
  public static void writeFileText(@NonNull File file, @NonNull String str) throws IOException {
    // FileWriter truncates an existing file and uses the platform default charset.
    Writer out = new FileWriter(file);
    try {
      out.write(str);
    } finally {
      try {
        out.close();
      } catch (IOException e) {
        e.printStackTrace();
      }
    }
  }

  /**
   * 获取字节数组的终止符位置。
   * @param data 字节数组。
   * @param maxlen 查找的最大长度。
   * @return 字节数组的终止符位置，到达范围末尾时返回 maxlen 与数组长度中的较小值。
   */
  public static int findTerminatorLength(@Nullable byte[] data, int maxlen) {
    // A null array gives 0. For {1,2,0,4} with maxlen 10, the limit becomes 4 and the scan stops
    // at index 2, returning 2; a negative maxlen returns 0.
    if (null == data) {
      return 0;
    }
    maxlen = Math.min(maxlen, data.length);
    int i = 0;
    for (; i < maxlen && 0 != data[i]; ++i) {}
    return i;
  }

  /**
   * 解压 zip assets 到文件夹，支持进度回调。
   * @param assets assets 管理器。
   * @param asset_file_path zip assets 路径。
   * @param dir 目标目录。
   * @param progressListener 解压进度回调。
   * @throws EngineException 解压引擎支持的 bundle 文件出错。
   */
  public static void unzipAsset(@NonNull AssetManager assets,
                                @NonNull String asset_file_path,
                                @NonNull File dir,
                                @Nullable ProgressListener progressListener) throws EngineException {
    // An existing target must be a writable directory and is emptied first, so old files never mix
    // with the new bundle.
    if (dir.exists()) {
      if (!dir.isDirectory()) {
        throw new EngineException("unzipAsset fail: target isn't dir: " + dir.getAbsolutePath());
      }
      if (!dir.canWrite()) {
        throw new EngineException("unzipAsset fail: cannot write to target dir: " + dir.getAbsolutePath());
      }
      if (!clearDirectory(dir)) {
        throw new EngineException("unzipAsset fail: delete old files fail: " + dir.getAbsolutePath());
      }
    }
    if (!dir.exists() && !dir.mkdirs()) {
      throw new EngineException("unzipAsset fail: create target dir fail: " + dir.getAbsolutePath());
    }

    File dirCanon;
    try {
      // The canonical directory is the base for every entry and for the containment check below.
      dirCanon = dir.getCanonicalFile();
    } catch (IOException e) {
      throw new EngineException("unzipAsset fail: IOException " + e.getMessage());
    }

    InputStream in;
    try {
      in = assets.open(asset_file_path);
    } catch (IOException e) {
      throw new EngineException("unzipAsset fail: open asset fail: " + asset_file_path, e);
    }

    int zip_size;
    try {
      // The bytes available before unzipping serve as the total for progress, read before
      // ZipInputStream wraps the stream.
      zip_size = in.available();
    } catch (IOException e) {
      try {
        in.close();
      } catch (IOException e1) {
        e1.printStackTrace();
      }
      throw new EngineException("unzipAsset fail: IOException " + e.getMessage(), e);
    }
    ZipInputStream zipIn = new ZipInputStream(in);
    try {
      while (true) {
        ZipEntry zipEntry = zipIn.getNextEntry();
        if (null == zipEntry) {
          // end of stream
          break;
        }
        if (zipEntry.isDirectory()) {
          File entry = new File(dirCanon, zipEntry.getName());
          if (!entry.exists() && !entry.mkdirs()) {
            throw new IOException("mkdirs fail: " + entry.getAbsolutePath());
          }
        } else {
          File outputFile = new File(dirCanon, zipEntry.getName());
          // A file entry whose canonical path leaves the target, such as "../x", throws and stops
          // the extraction.
          if (!outputFile.getCanonicalPath().startsWith(dirCanon.getAbsolutePath() + File.separator)) {
            throw new IOException("extract out of bundle: " + zipEntry.getName());
          }
          File outputDir = outputFile.getParentFile();
          if (!outputDir.exists() && !outputDir.mkdirs()) {
            throw new IOException("mkdirs fail: " + outputDir.getAbsolutePath());
          }
          copyStreamToFile(zipIn, outputFile);
        }
        if (null != progressListener) {
          // Progress is the consumed share of the asset, e.g. size 1000 with 250 bytes left gives
          // 0.75.
          progressListener.onProgress((float)(zip_size - in.available()) / zip_size);
        }
      }
    } catch (IOException e) {
      throw new EngineException("unzipAsset fail: " + e.getMessage(), e);
    } finally {
      try {
        // Closing the zip stream also closes the asset stream beneath it.
        zipIn.close();
      } catch (IOException e) {
        e.printStackTrace();
      }
    }
    if (null != progressListener) {
      progressListener.onProgress(1.f);
    }
  }
}
