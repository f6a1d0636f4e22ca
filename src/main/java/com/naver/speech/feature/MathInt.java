package com.naver.speech.feature;

/** Integer helpers of the noise filter. */
public class MathInt {
    /** Integer square root, rounded down; 0 for values below 1. */
    public static long SquareRoot_Int(long x) {
        if (x <= 0) {
            return 0;
        }
        long r = (long) Math.sqrt((double) x);
        while (r * r > x) r--;
        while ((r + 1) * (r + 1) <= x) r++;
        return r;
    }

    /** Natural logarithm in Q4 (16 * ln x), rounded; 0 for values below 1. */
    public static long wf_IntLog(long x) {
        if (x <= 1) {
            return 0;
        }
        return Math.round(16.0 * Math.log((double) x));
    }
}
