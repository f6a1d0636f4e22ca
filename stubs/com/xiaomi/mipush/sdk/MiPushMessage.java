package com.xiaomi.mipush.sdk;

import android.content.Intent;

/** Stand-in for the Xiaomi push SDK's message (MiPush SDK, not served): the payload text. */
public class MiPushMessage {
    public static final String EXTRA_CONTENT = "mipush_content";

    private String content;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    static MiPushMessage fromIntent(Intent intent) {
        MiPushMessage message = new MiPushMessage();
        message.setContent(intent.getStringExtra(EXTRA_CONTENT));
        return message;
    }
}
