package com.nhn.android.naverdic.module.ocr.utils;

import android.text.Editable;
import android.text.Html;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;

import com.nhn.android.naverdic.module.ocr.events.OcrTTSEvent;

import org.greenrobot.eventbus.EventBus;
import org.xml.sax.XMLReader;

/**
 * Makes the speaker icon after a recognised line clickable: when the converted markup ends, the
 * whole of it (the icon) gets a click span that asks for the line to be read aloud (OcrTTSEvent
 * with the line's text and the view that was tapped).
 */
public class PronTagHandler implements Html.TagHandler {

    private final String mTtsText;

    public PronTagHandler(String ttsText) {
        mTtsText = ttsText;
    }

    @Override
    public void handleTag(boolean opening, String tag, Editable output, XMLReader xmlReader) {
        // The parser wraps the markup in html/body, which reach the tag handler; the closing html
        // tag comes last.
        if (!opening && "html".equalsIgnoreCase(tag) && output.length() > 0) {
            output.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    EventBus.getDefault().post(new OcrTTSEvent(mTtsText, widget));
                }
            }, 0, output.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }
}
