/*
 * Event holding the text to speak and the view that was clicked, both set only at construction.
 */
package com.nhn.android.naverdic.module.ocr.events;

import android.view.View;

public class OcrTTSEvent {
    private String ttsText;
    private View clickView;

    public OcrTTSEvent(String ttsText, View clickView) {
        this.ttsText = ttsText;
        this.clickView = clickView;
    }

    public String getTtsText() {
        return ttsText;
    }

    public View getClickView() {
        return clickView;
    }
}
