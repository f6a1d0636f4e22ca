/*
 * Pairs a text string with an android Point array; the array reference is stored and returned
 * without copying, so a change made through the caller's array or a getter is seen by both.
 */
package com.nhn.naverdic.module.abbyyocr.entities;

import android.graphics.Point;

public class MitavikOcrResult {

    private String mText;
    private Point[] mQuadrangle;


    /**
     * Keeps outside code from building an instance that skips the text and points.
     */
    private MitavikOcrResult() {}

    public MitavikOcrResult(String text, Point[] quadrangle) {
        this.mText = text;
        this.mQuadrangle = quadrangle;
    }


    public String getText() {
        return this.mText;
    }

    public void setText(String text) {
        this.mText = text;
    }

    public Point[] getQuadrangle() {
        return this.mQuadrangle;
    }

    public void setQuadrangle(Point[] quadrangle) {
        this.mQuadrangle = quadrangle;
    }
}
