/*
 * Collects CSV trace lines and uploads them in batches of 20. log() escapes its values, appends a
 * line to the pending list under that list's monitor, and moves each full group of 20 into
 * submitBatch, which queues the upload on a single-thread executor. A background thread, started
 * on the first enabled log() call, checks every 2.5 s and flushes whatever is pending once 5 s
 * have passed since the last submission. Nothing is recorded until setEnabled(true) is called.
 */
package ai.engine;

import android.os.Build;

import app.tortador.SdkInfo;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 跟踪日志
 * @hide
 */
public class TraceLogger {
    /**
     * 单例对象
     */
    public static TraceLogger instance = null;

    /**
     * 是否启用
     */
    public volatile boolean enabled = false;

    /**
     * 用户ID
     */
    public String userId = "";

    /**
     * 会话ID
     */
    public String sessionId = "";

    /**
     * 页面名
     */
    public String pageName = "";

    /**
     * 设备型号
     */
    public final String deviceModel;

    /**
     * 操作系统名称
     */
    public final String osName;

    /**
     * 操作系统版本
     */
    public final String osVersion;

    /**
     * ABI
     */
    public final String abi;

    /**
     * 应用程序标记
     */
    public final String appTag;

    /**
     * 渠道
     */
    public final String channel;

    /**
     * 每批条数
     */
    public final int batchSize = 20;

    /**
     * 上次上传时间
     */
    public volatile long lastFlushTime = System.nanoTime() / 1000000L;  // 毫秒

    /**
     * 挂起的消息列表
     */
    public final ArrayList<String> pending = new ArrayList<String>();

    /**
     * 锁对象
     */
    public final Object lock = new Object();

    /**
     * 用于提交任务的线程池
     */
    public ExecutorService executor = null;

    /**
     * 超时刷新线程
     */
    public Thread flushThread = null;


    /**
     * 构造函数 单例模式
     */
    public TraceLogger() {
        // Every stored column passes through CsvEscaper once, here or in a setter, so log() only
        // escapes its own per-call values.
        deviceModel = CsvEscaper.escape(Build.BRAND + ' ' + Build.MODEL);
        osName = CsvEscaper.escape("Android");
        osVersion = CsvEscaper.escape(Build.VERSION.RELEASE);

        StringBuilder abiList = new StringBuilder();
        String[] abiArray = Build.SUPPORTED_ABIS;
        // Joins the supported ABIs with commas, e.g. arm64-v8a,armeabi-v7a, and escapes the joined
        // string as one column.
        for (int i = 0; i < abiArray.length; ++i) {
            if (i == 0) {
                abiList.append(abiArray[i]);
            } else {
                abiList.append(",");
                abiList.append(abiArray[i]);
            }
        }
        abi = CsvEscaper.escape(abiList.toString());

        SdkInfo info = SdkInfo.getInstance();
        appTag = CsvEscaper.escape("android-" + info.version);
        channel = CsvEscaper.escape(info.commonSdkVersion);
    }

    /**
     * 获得实例
     * @return 实例
     */
    public static TraceLogger getInstance() {
        // Double-checked creation on the class monitor, so concurrent first callers build a single
        // instance.
        if (instance == null) {
            synchronized (TraceLogger.class) {
                if (instance == null) {
                    instance = new TraceLogger();
                }
            }
        }
        return instance;
    }

    /**
     * 记录
     * @param stage 阶段
     * @param status 状态
     */
    public void log(String stage, String status) {
        // A disabled logger drops the call before any formatting and never starts the flush
        // thread.
        if (!enabled) {
            return;
        }

        if (status == null) {
            status = "";
        }

        if (stage == null) {
            stage = "";
        }
        stage = CsvEscaper.escape(stage);
        status = CsvEscaper.escape(status);

        // SimpleDateFormat keeps mutable state, so a fresh one per call avoids sharing it between
        // threads; the timestamp uses the default time zone.
        SimpleDateFormat dfm = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
        Date date = new Date(System.currentTimeMillis());
        String dts = dfm.format(date);
        dts = CsvEscaper.escape(dts);
        // Ten context columns, then a run of empty columns, then stage and status as the last two;
        // userId, sessionId and pageName are read without locking, so one line may mix values from
        // before and after a concurrent setter.
        final String line = String.format("%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,,,,,,,,,,,,,,,,,,,,,%s,%s",
        dts, deviceModel, osName, osVersion, abi, appTag, channel, userId, sessionId, pageName,
        stage, status);

        synchronized(pending) {
            pending.add(line);
            // Each time the list reaches 20 lines, exactly 20 are moved out; fewer than 20 wait
            // for flush() or the timer thread.
            if (pending.size() >= batchSize) {
                ArrayList<String> batch = new ArrayList<String>(batchSize);
                while(pending.size() >= batchSize) {
                    batch.clear();
                    for (int i = 0; i < batchSize; ++i) {
                        batch.add(pending.remove(0));
                    }
                    submitBatch(batch);
                }
            }
        }

        // Runs on every enabled call; after the first one it only returns the existing thread.
        ensureFlushThread();
    }

    /**
     * 强制刷新数据, 立即上传所有挂起数据
     */
    public void flush() {
        synchronized(pending) {
            if (pending.size() > 0) {
                ArrayList<String> batch = new ArrayList<String>(batchSize);
                // Drains everything in batches of at most 20, so 45 pending lines go out as 20, 20
                // and 5, each in its own new list.
                while(pending.size() > 0) {
                    batch = new ArrayList<String>(batchSize);
                    for (int i = 0; i < batchSize && pending.size() > 0; ++i) {
                        batch.add(pending.remove(0));
                    }
                    submitBatch(batch);
                }
            }
        }
    }

    /**
     * 判断是否启用
     * @return 是/否
     */
    public boolean isEnabled() {
        return enabled;
    }

    /**
     * 设置用户ID
     * @param userId 用户ID
     */
    public void setUserId(String userId) {
        if (userId == null) {
            userId = "";
        }
        userId = CsvEscaper.escape(userId);
        this.userId = userId;
    }

    /**
     * 设置页面名
     * @param pageName 页面名
     */
    public void setPageName(String pageName) {
        if (pageName == null) {
            pageName = "";
        }
        pageName = CsvEscaper.escape(pageName);
        this.pageName = pageName;
    }

    /**
     * 设置启用标记
     * @param flag 启用:开启追踪  禁用:关闭追踪
     */
    public void setEnabled(boolean flag) {
        enabled = flag;
    }

    /**
     * 设置会话ID
     * @param sessionId 会话ID
     */
    public void setSessionId(String sessionId) {
        if (sessionId == null) {
            sessionId = "";
        }
        sessionId = CsvEscaper.escape(sessionId);
        this.sessionId = sessionId;
    }


    // ----------------------------------------------------------
    // 内部方法

    /**
     * 启动超时刷新线程
     */
    public final Thread startFlushThread() {
        // Unlocked fast path; the null check is repeated under the lock so only one thread is
        // started.
        if (flushThread != null) {
            return flushThread;
        }
        synchronized(lock) {
            if (flushThread == null) {
                flushThread = new Thread(new Runnable() {
                    public void run() {
                        while (true) {
                            try {
                                // With checks every 2500 ms, a timed flush comes 5 to 7.5 s after
                                // the last submission; e.g. last submission at 10000 ms, checks at
                                // 12500 (2500 elapsed, skipped) and 15000 (5000 elapsed, flushes).
                                Thread.sleep(1000 * 5 / 2);  // 2500 毫秒
                            } catch (InterruptedException e) {
                                break;  // 中断时就结束
                            }
                            long now = System.nanoTime() / 1000000;
                            if (now - getLastFlushTime() >= 1000 * 5) {  // 超时
                                // The time is reset before flushing, so a check that finds nothing
                                // pending still restarts the 5 s window.
                                setLastFlushTime(now);
                                flush();
                            }
                        }
                        // This final flush runs only after an interrupt, since the loop has no
                        // other exit.
                        flush();  // 强制刷新
                    }
                });
                flushThread.start();
                return flushThread;
            }
        }
        return flushThread;
    }


    /**
     * 获得单线程的线程池对象
     * @return 线程池对象
     */
    public final ExecutorService getExecutor() {
        if (executor != null) {
            return executor;
        }
        // Same double-checked pattern as the flush thread, on the same lock object; the executor
        // is created on the first upload.
        synchronized (lock) {
            if (executor == null) {
                executor = Executors.newSingleThreadExecutor();
            }
            return executor;
        }
    }

    /**
     * 获得上次刷新时间 – 用于超时刷新比较
     * @return 时间 (ms)
     */
    private long getLastFlushTime() {
        return lastFlushTime;
    }

    /**
     * 设置上次刷新时间 – 用于超时刷新比较
     * @param time 时间 (ms)
     */
    private void setLastFlushTime(long time) {
        lastFlushTime = time;
    }

    /**
     * 确保存在刷新线程 超时则自动刷新
     */
    public final void ensureFlushThread() {
        startFlushThread();
    }

    /**
     * 提交一批请求
     * @param batch 批量
     */
    public final void submitBatch(final ArrayList<String> batch) {
        if (batch == null || batch.size() <= 0) {
            return;
        }
        // The time is in ms taken from System.nanoTime, so wall-clock changes do not shift the 5 s
        // window.
        setLastFlushTime(System.nanoTime() / 1000000);  // 提交就意味着刷新了

        getExecutor().submit(new Runnable() {
            public void run() {
                TraceUploader uploader = new TraceUploader(batch);
                int i = 3;
                // At most three attempts: the first failure drops i to 2 and the second to 1, each
                // followed by a 3 s sleep, and the third failure ends the loop at 0.
                while(!uploader.upload() && --i > 0) {
                    try { Thread.sleep(3000); } catch (InterruptedException e) {}
                }
                // The batch is cleared whether or not any attempt succeeded, so its lines are not
                // kept after three failures.
                batch.clear();
            }
        });
    }
}
