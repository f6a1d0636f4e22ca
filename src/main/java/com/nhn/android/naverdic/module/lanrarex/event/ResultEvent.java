package com.nhn.android.naverdic.module.lanrarex.event;

/** The evaluation engine's result text for the current sentence (null when it failed). */
public class ResultEvent {
    private final String result;

    public ResultEvent(String result) {
        this.result = result;
    }

    public String getResult() {
        return result;
    }
}
