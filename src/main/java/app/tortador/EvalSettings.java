/*
 * Process-wide static settings. Each new EvalDriver reads debug mode when it is constructed, so
 * changing the mode affects only later sessions. setUserId also tags the trace log with the id.
 */
package app.tortador;

import ai.engine.TraceLogger;

/**
 * 全局配置：日志开关、调试模式、当前用户标识
 */
public class EvalSettings {
    public static String getUserId() {
        return userId;
    }

    public static boolean isEngineReady() {
        return TraceLogger.getInstance().isEnabled();
    }

    public static void setLogEnabled(boolean enabled) {
        TraceLogger.getInstance().setEnabled(enabled);
    }

    public static void setDebugMode(boolean enabled) {
        debugMode = enabled;
    }

    public static void setUserId(String userId) {
        EvalSettings.userId = userId;
        TraceLogger.getInstance().setSessionId(userId);
    }

    public static boolean isDebugMode() {
        return debugMode;
    }

    public static boolean debugMode = false;
    public static String userId = "";

}
