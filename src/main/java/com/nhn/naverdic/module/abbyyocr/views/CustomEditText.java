package com.nhn.naverdic.module.abbyyocr.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * A result line's edit field: it keeps the recognized text it started with, and hands the back key
 * pressed while the keyboard is up (before the keyboard takes it) to its listener.
 */
public class CustomEditText extends AppCompatEditText {

    public interface KeyPreImeActionListener {
        boolean onBackKeyClick(CustomEditText customEditText);
    }

    private String mOriginalContent;
    private KeyPreImeActionListener mKeyPreImeActionListener;

    public CustomEditText(Context context) {
        super(context);
    }

    public CustomEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public String getOriginalContent() {
        return mOriginalContent;
    }

    public void setOriginalContent(String originalContent) {
        mOriginalContent = originalContent;
    }

    public void setKeyPreImeActionListener(KeyPreImeActionListener listener) {
        mKeyPreImeActionListener = listener;
    }

    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP
                && mKeyPreImeActionListener != null && hasFocus()) {
            return mKeyPreImeActionListener.onBackKeyClick(this);
        }
        return super.onKeyPreIme(keyCode, event);
    }
}
