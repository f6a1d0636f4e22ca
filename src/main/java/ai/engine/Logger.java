/*
 * Static logger that writes to Android's log and, when a log file is set, appends the same line
 * with a timestamp and level name to that file. Each level method returns early below the current
 * threshold, replaces a null tag or message with an empty string, and tags the message with the
 * caller's thread id, file and line. setLogFile empties the chosen file before use but keeps the
 * current one if the path matches. The level and the file are plain static fields with no locking.
 */
package ai.engine;

import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.Date;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * 日志工具类
 */
public final class Logger {
    public static final String TAG = "AILog";
    public static final int DEBUG = 0;
    public static final int INFO = 1;
    public static final int NOTICE = 2;
    public static final int WARN = 3;
    public static final int ERROR = 4;

    public static int level = INFO;
    public static File logFile = null;

    public static String formatMessage(@NonNull String message)
    {
        long tid = Thread.currentThread().getId();
        // Index 2 skips formatMessage and the level method, so the file and line are those of the
        // code that called debug, info and the others. This holds only when formatMessage is
        // reached through those methods.
        StackTraceElement[] traces = new Throwable().getStackTrace();
        if (traces.length > 2) {
            String filename = traces[2].getFileName();
            int lineNo = traces[2].getLineNumber();
            return String.format("[tid:%d] %s (%s:%d)", tid, message, filename, lineNo);
        }

        return String.format("[tid:%d] %s", tid, message);
    }

    @NonNull
    public static String levelName(int l) {
        // Levels above ERROR still map to ERROR, and values below INFO, negatives included, map to
        // DEBUG. Names are padded to five characters so columns line up.
        if (l >= ERROR) return "ERROR";
        if (l == WARN) return " WARN";
        if (l == NOTICE) return " NOTI";
        if (l == INFO) return " INFO";
        return "DEBUG";
    }

    public static void writeToFile(int l, @NonNull String tag, @NonNull String message) {
        // File output is skipped below the threshold or when the file is missing, not a regular
        // file, or not writable, so deleting the file quietly stops file logging.
        if (l < level || logFile == null || !logFile.exists() || !logFile.isFile() || !logFile.canWrite()) return;

        // A new formatter is made on each call because SimpleDateFormat instances are not
        // thread-safe.
        SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
        String ts = fmt.format(new Date(System.currentTimeMillis()));
        String line = String.format("%s %s/%s: %s", ts, levelName(l), tag, message);
        Writer writer = null;

        try {
            // Each call opens, appends one line and closes the file, so every line is on disk
            // before the call returns.
            writer = new FileWriter(logFile, true);
            writer.write(line);
            writer.write("\n");
            writer.flush();

        } catch (IOException e) {
            e.printStackTrace();

        } finally {
            if (writer != null) {
                try {
                    writer.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public static void debug(@Nullable String tag, @Nullable String message) {
        if (level > DEBUG) return;
        String msg = formatMessage(message != null ? message : "");
        String _tag = tag != null ? tag : "";
        Log.d(_tag, msg);
        writeToFile(DEBUG, _tag, msg);
    }

    public static void error(@Nullable String tag, @Nullable String message) {
        // setLevel clamps level to at most ERROR, so this return only fires if the public field
        // was assigned directly.
        if (level > ERROR) return;
        String msg = formatMessage(message != null ? message : "");
        String _tag = tag != null ? tag : "";
        Log.e(_tag, msg);
        writeToFile(ERROR, _tag, msg);
    }

    @Nullable
    public static File getLogFile() {
        return logFile;
    }

    public static void info(@Nullable String tag, @Nullable String message) {
        if (level > INFO) return;
        String msg = formatMessage(message != null ? message : "");
        String _tag = tag != null ? tag : "";
        Log.i(_tag, msg);
        writeToFile(INFO, _tag, msg);
    }

    public static void notice(@Nullable String tag, @Nullable String message) {
        if (level > NOTICE) return;
        String msg = formatMessage(message != null ? message : "");
        String _tag = tag != null ? tag : "";
        // Android has no notice priority, so these lines go to the info log; only the file line
        // shows NOTI.
        Log.i(_tag, msg);
        writeToFile(NOTICE, _tag, msg);
    }

    public static void setLevel(int l) {
        // Clamps the value into DEBUG..ERROR, so 7 becomes ERROR and -1 becomes DEBUG.
        level = (l < DEBUG) ? DEBUG : ((l > ERROR) ? ERROR : l);
    }

    public static boolean setLogFile(@Nullable File file) {
        // Null turns file logging off and always succeeds.
        if (file == null) {
            logFile = null;
            return true;
        }

        if (logFile != null) {
            // 新旧路径比较
            if (logFile.getAbsolutePath().equals(file.getAbsolutePath())) {
                return true;
            } else {
                try {
                    if (logFile.getCanonicalPath().equals(file.getCanonicalPath())) {
                        return true;
                    }
                } catch (IOException e) {
                    Log.e(TAG, "setLogFile() fail: " + e.getMessage());
                    // If canonical paths cannot be resolved, the call fails and the previous log
                    // file stays active.
                    return false;
                }
            }
        }

        if (!file.exists()) {
            try {
                if (!file.createNewFile()) {
                    Log.e(TAG, "setLogFile() fail: createNewFile() fail: " + file.getAbsolutePath());
                    return false;
                }
            } catch (IOException e) {
                Log.e(TAG, "setLogFile() fail: " + e.getMessage());
                return false;
            }
        }

        // An existing directory at that path is rejected.
        if (!file.isFile()) {
            Log.e(TAG, "setLogFile() fail: already has a directory with the same name: " + file.getAbsolutePath());
            return false;
        }

        Writer writer = null;

        try {
            // Opening without append truncates the file, so a newly set log starts empty; if this
            // fails, the previous log file stays active.
            writer = new FileWriter(file);
            writer.write("");
            writer.flush();

        } catch (IOException e) {
            Log.e(TAG, "setLogFile() fail: failed to clear file content: " + e.getMessage());
            return false;

        } finally {
            if (writer != null) {
                try {
                    writer.close();
                } catch (IOException e) {
                    Log.e(TAG, e.getMessage());
                }
            }
        }

        // The field changes only after every check has passed.
        logFile = file;

        return true;
    }

    public static void warn(@Nullable String tag, @Nullable String message) {
        if (level > WARN) return;
        String msg = formatMessage(message != null ? message : "");
        String _tag = tag != null ? tag : "";
        Log.w(_tag, msg);
        writeToFile(WARN, _tag, msg);
    }
}
