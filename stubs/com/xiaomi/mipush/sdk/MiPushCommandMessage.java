/*
 * Reads a command result from broadcast extras: a missing result code gives -1, and missing
 * arguments give null.
 */
package com.xiaomi.mipush.sdk;

import android.content.Intent;
import java.util.ArrayList;
import java.util.List;

/** Stand-in for the Xiaomi push SDK's command result (MiPush SDK, not served). */
public class MiPushCommandMessage {
    public static final String EXTRA_COMMAND = "mipush_command";
    public static final String EXTRA_ARGUMENTS = "mipush_arguments";
    public static final String EXTRA_RESULT_CODE = "mipush_result_code";

    private String command;
    private List<String> commandArguments;
    private long resultCode;

    public String getCommand() {
        return command;
    }

    public List<String> getCommandArguments() {
        return commandArguments;
    }

    public long getResultCode() {
        return resultCode;
    }

    static MiPushCommandMessage fromIntent(Intent intent) {
        MiPushCommandMessage message = new MiPushCommandMessage();
        message.command = intent.getStringExtra(EXTRA_COMMAND);
        ArrayList<String> args = intent.getStringArrayListExtra(EXTRA_ARGUMENTS);
        message.commandArguments = args;
        message.resultCode = intent.getLongExtra(EXTRA_RESULT_CODE, -1L);
        return message;
    }
}
