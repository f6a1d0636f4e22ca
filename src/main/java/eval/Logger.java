/*
 * Static logging filtered by level, which writes through android.util.Log when the VM name is
 * Dalvik and to System.out otherwise. Each method returns early when its level constant is below
 * the static level, so with the default INFO, verbose and debug output is dropped. The platform
 * check runs once, in the constructor of the shared instance that LoggerHolder creates. On the
 * console path, a Throwable is appended by its toString, so no stack trace is printed.
 */
package eval;

import android.util.Log;

public final class Logger {
    public static final int LEVEL_VERBOSE = 0;
    public static final int LEVEL_DEBUG = 1;
    public static final int LEVEL_INFO = 2;
    public static final int LEVEL_WARN = 3;
    public static final int LEVEL_ERROR = 4;

    /**
     * Shared by all callers, with no synchronization; setLevel keeps it between LEVEL_VERBOSE and
     * LEVEL_ERROR.
     */
    public static int level = LEVEL_INFO;

    public boolean android = false;

    public static void debug(String tag, String msg) {
        // Example: at level INFO (2), LEVEL_DEBUG 1 < 2, so the message is dropped; error's 4 < 2
        // is false, so errors always print.
        if (LEVEL_DEBUG < level) {
            return;
        }
        if (Logger.getInstance().android) {
            Log.d(tag, msg);
        } else {
            System.out.println(tag + ": " + msg);
        }
    }

    public static void debug(String tag, String msg, Throwable t) {
        if (LEVEL_DEBUG < level) {
            return;
        }
        if (Logger.getInstance().android) {
            Log.d(tag, msg, t);
        } else {
            // The console output shows only the Throwable's toString, meaning class and message,
            // with no stack frames.
            System.out.println(tag + ": " + msg + ": " + t);
        }
    }

    public static void error(String tag, String msg) {
        if (LEVEL_ERROR < level) {
            return;
        }
        if (Logger.getInstance().android) {
            Log.e(tag, msg);
        } else {
            System.out.println(tag + ": " + msg);
        }
    }

    public static void error(String tag, String msg, Throwable t) {
        if (LEVEL_ERROR < level) {
            return;
        }
        if (Logger.getInstance().android) {
            Log.e(tag, msg, t);
        } else {
            System.out.println(tag + ": " + msg + ": " + t);
        }
    }

    public static Logger getInstance() {
        return LoggerHolder.getInstance();
    }

    public static void info(String tag, String msg) {
        if (LEVEL_INFO < level) {
            return;
        }
        if (Logger.getInstance().android) {
            Log.i(tag, msg);
        } else {
            System.out.println(tag + ": " + msg);
        }
    }

    public static void info(String tag, String msg, Throwable t) {
        if (LEVEL_INFO < level) {
            return;
        }
        if (Logger.getInstance().android) {
            Log.i(tag, msg, t);
        } else {
            System.out.println(tag + ": " + msg + ": " + t);
        }
    }

    /**
     * Out-of-range values are clamped rather than rejected: setLevel(9) gives LEVEL_ERROR and
     * setLevel(-1) gives LEVEL_VERBOSE, so errors are never filtered out.
     */
    public static void setLevel(int _level) {
        if (_level < LEVEL_VERBOSE) {
            _level = LEVEL_VERBOSE;
        }

        if (_level > LEVEL_ERROR) {
            _level = LEVEL_ERROR;
        }

        level = _level;
    }

    public static void verbose(String tag, String msg) {
        if (LEVEL_VERBOSE < level) {
            return;
        }
        if (Logger.getInstance().android) {
            Log.v(tag, msg);
        } else {
            System.out.println(tag + ": " + msg);
        }
    }

    public static void verbose(String tag, String msg, Throwable t) {
        if (LEVEL_VERBOSE < level) {
            return;
        }
        if (Logger.getInstance().android) {
            Log.v(tag, msg, t);
        } else {
            System.out.println(tag + ": " + msg + ": " + t);
        }
    }

    public static void warn(String tag, String msg) {
        if (LEVEL_WARN < level) {
            return;
        }
        if (Logger.getInstance().android) {
            Log.w(tag, msg);
        } else {
            System.out.println(tag + ": " + msg);
        }
    }

    public static void warn(String tag, String msg, Throwable t) {
        if (LEVEL_WARN < level) {
            return;
        }
        if (Logger.getInstance().android) {
            Log.w(tag, msg, t);
        } else {
            System.out.println(tag + ": " + msg + ": " + t);
        }
    }

    public Logger() {
        // Decides once, for the shared instance, which output path every static log method uses.
        this.android = "Dalvik".equals(System.getProperty("java.vm.name"));
    }

    /**
     * The holder class is initialized on first access, so INSTANCE is built lazily, once, under
     * the JVM's class-initialization locking.
     */
    public static class LoggerHolder {
        public static final Logger INSTANCE = new Logger();

        public static Logger getInstance() {
            return INSTANCE;
        }
    }
}
