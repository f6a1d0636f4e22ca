/*
 * Gives the current time, and that time moved by whole calendar years in the default time zone; a
 * negative count moves it backward.
 */
package com.navercorp.nid.utils;

import java.util.Calendar;
import java.util.Date;

public class DateUtil {
    public static Date now() {
        return new Date(System.currentTimeMillis());
    }

    public static Date getDateAfterYears(final int years) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(now());
        calendar.add(Calendar.YEAR, years);

        return calendar.getTime();
    }
}
