/*
 * Event that carries the text to be spoken and the view that was clicked to ask for it; both are
 * fixed at construction.
 */
package com.nhn.android.naverdic.ocr.events;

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
