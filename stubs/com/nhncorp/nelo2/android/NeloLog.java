package com.nhncorp.nelo2.android;

import android.app.Application;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

/**
 * Stands in for the NELO2 log SDK's NeloLog (com.nhncorp.nelo2, not served), only the members the
 * push service calls: named instances with their collector, tag, version and send mode. There is
 * no collector on the host: a crash report is written to the device log under the instance's tag.
 */
public class NeloLog {
    private static final Map<String, String[]> instances = new HashMap<String, String[]>();
    private static final Map<String, Boolean> sendInitLog = new HashMap<String, Boolean>();
    private static final Map<String, NeloSendMode> sendModes = new HashMap<String, NeloSendMode>();

    public static synchronized void setSendInitLog(String instanceName, boolean send) {
        sendInitLog.put(instanceName, send);
    }

    public static synchronized void initWithInstanceName(String instanceName, Application application,
            String collectorHost, int collectorPort, String projectName, String projectVersion) {
        instances.put(instanceName, new String[] {collectorHost + ":" + collectorPort, projectName, projectVersion});
    }

    public static synchronized void setNeloSendMode(String instanceName, NeloSendMode mode) {
        sendModes.put(instanceName, mode);
    }

    public static synchronized void crashWithInstanceName(String instanceName, Throwable throwable, String errorCode,
            String message) {
        String[] instance = instances.get(instanceName);
        if (instance == null) {
            throw new IllegalStateException("NeloLog instance not initialized: " + instanceName);
        }
        Log.e(instance[1], errorCode + " " + message + " (" + instance[2] + ")", throwable);
    }
}
