package com.naver.speech.utils;

import java.util.List;

public class StringUtils {
    /** Joins the items with the separator between them, e.g. ["a", "b"] and "\t" give "a\tb". */
    public static String join(List<String> items, String separator) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < items.size(); i++) {
            if (i > 0) {
                sb.append(separator);
            }
            sb.append(items.get(i));
        }
        return sb.toString();
    }
}
