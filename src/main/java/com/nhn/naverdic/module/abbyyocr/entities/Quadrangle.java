package com.nhn.naverdic.module.abbyyocr.entities;

import android.graphics.Point;

/**
 * The box around a recognized line on screen, from its corner points: the smallest x and y make
 * the left-top point, the largest the right-bottom point.
 */
public class Quadrangle {

    private final Point mLeftTopPoint;
    private final Point mRightBottomPoint;

    public Quadrangle(Point[] points) {
        int left = Integer.MAX_VALUE, top = Integer.MAX_VALUE;
        int right = Integer.MIN_VALUE, bottom = Integer.MIN_VALUE;
        for (Point point : points) {
            left = Math.min(left, point.x);
            top = Math.min(top, point.y);
            right = Math.max(right, point.x);
            bottom = Math.max(bottom, point.y);
        }
        mLeftTopPoint = new Point(left, top);
        mRightBottomPoint = new Point(right, bottom);
    }

    public Point getLeftTopPoint() {
        return mLeftTopPoint;
    }

    public Point getRightBottomPoint() {
        return mRightBottomPoint;
    }
}
