/*
 * Exposes a shared DefaultLogger instance alongside a single-string log method.
 */
package app.logging.store;

public interface LoggerHolder {
    /** 日志记录器单例实例 */
    public static final DefaultLogger INSTANCE = new DefaultLogger();

    void log(String message);
}
