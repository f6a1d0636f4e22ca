/*
 * Builds a 24-character lowercase hex trace ID from 12 bytes: a 4-byte seconds timestamp, a 3-byte
 * hash of the host name, the low 2 bytes of the process ID and a 3-byte counter. The host name is
 * looked up on a helper thread and cached in a static field, and the counter is static state
 * shared by all callers.
 */
package ai.engine;

import java.net.InetAddress;
import java.net.UnknownHostException;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * 跟踪ID生成器
 * @hide
 */
public class TraceIdGenerator {
    /**
     * 根据算法生成一个24位的ID
     * @return ID
     */
    public static String newTraceId() {
        // 24 bytes because each of the 12 ID bytes becomes two ASCII hex digits.
        byte[] bytes = new byte[24];
        fillIdBytes(bytes);
        return FileUtils.bytesToString(bytes);
    }

    /**
     * 以12个字节的十六进制形式填充24个字节表示唯一ID
     * @param data 24个字节
     */
    public static void fillIdBytes (final @NonNull byte[] data) {
        final long seconds = System.currentTimeMillis() / 1000L;

        // 4个字节 时间戳(秒)
        byte t1 = (byte)((seconds >>> 24) & 0x0FF);
        byte t2 = (byte)((seconds >>> 16) & 0x0FF);
        byte t3 = (byte)((seconds >>>  8) & 0x0FF);
        byte t4 = (byte)((seconds       ) & 0x0FF);

        // 3个字节 host唯一标识
        byte[] hostNameBytes = (getHostName() == null ? new byte[0] : getHostName().getBytes());
        long hostHashValue = 0L;
        for (int i = 0, n = hostNameBytes.length; i < n; ++i) {
            // A base-31 rolling hash masked to 32 bits after each step, of which only the low 24
            // bits go into the ID; for the host name "ab" it gives 97*31 + 98 = 3105 = 0x0c21, so
            // the bytes are 00 0c 21.
            hostHashValue = ((hostHashValue * 31L) + (hostNameBytes[i] & 0x0ffL)) & 0x0ffffffffL;
        }
        byte t5, t6, t7;
        t5 = (byte)((hostHashValue >>> 16) & 0x0ffL);
        t6 = (byte)((hostHashValue >>>  8) & 0x0ffL);
        t7 = (byte)((hostHashValue       ) & 0x0ffL);

        // 2个字节 进程ID
        int pid = getPid();
        // Only the low 16 bits of the PID are used, so PIDs that differ by a multiple of 65536
        // give the same two bytes.
        byte t8 = (byte)((pid >>> 8) & 0x0ff);
        byte t9 = (byte)(pid         & 0x0ff);

        // 3个字节 顺序累加器
        int counter = nextSequence();
        byte t10 = (byte)((counter >>> 16) & 0x0ff);
        byte t11 = (byte)((counter >>>  8) & 0x0ff);
        byte t12 = (byte)(counter          & 0x0ff);

        byte[] bytes = {
            t1,  t2,  t3,  t4,  // 时间戳
            t5,  t6,  t7,       // host唯一值
            t8,  t9,            // 进程ID
            t10, t11, t12       // 序列号
        };

        byte[] chars = { '0', '1', '2', '3',  '4', '5', '6', '7',   '8', '9', 'a', 'b',   'c', 'd', 'e', 'f' };
        int lowBits = 0;
        int upBits = 0;
        for (int i = 0; i < 12; ++i) {
            // The high nibble is written first, so byte 0xa3 becomes 'a' then '3'.
            lowBits = (bytes[i] & 0x0ff) >>> 4;
            upBits = bytes[i] & 0x0f;
            data[2 * i]     = chars[lowBits];
            data[2 * i + 1] = chars[upBits];
        }
    }

    /**
     * 计算当前进程ID
     * @return 进程ID
     */
    public static int getPid() {
        return android.os.Process.myPid();
    }

    /**
     * 累加序列器
     */
    public static int sequence = 0;

    /**
     * 获取下时段序号
     * @return 序号
     */
    public static synchronized int nextSequence() {
        // Wraps within 24 bits: the first call returns 1 and the call after 16777215 returns 0.
        sequence = (sequence + 1) % 0x1000000;
        return sequence;
    }

    /**
     * 获取 hostname
     * @return hostname
     */
    public static @Nullable String getHostName() {
        if (hostName != null) {
            return hostName;
        }

        Thread thread = new Thread(() -> {
            InetAddress host = null;
            try {
                host = InetAddress.getLocalHost();
                hostName = host.getHostName();
            } catch (UnknownHostException e) {
                hostName = null;
            }
        });
        try {
            thread.start();
            // Waits at most 100 ms; if the lookup is still running, the cached value (possibly
            // null) is returned, and a later call may see the name once the thread has set it.
            thread.join(100);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            hostName = null;
        }
        return hostName;
    }

    /**
     * 缓存的hostname
     */
    public static String hostName = null;
}
