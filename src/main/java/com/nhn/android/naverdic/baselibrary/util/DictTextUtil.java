package com.nhn.android.naverdic.baselibrary.util;

import android.util.Patterns;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DictTextUtil {

    // 문자열 길이를 제한한다. ex)aaaa...
    public static String truncateStringWithEllipsis(String originalText,
                                                    int maxLength) {
        String processedContent;
        if (originalText.length() > maxLength) {
            processedContent = originalText.substring(0, maxLength) + "...";
        } else {
            processedContent = originalText;
        }
        return processedContent;
    }

    /**
     * This is true if any one character falls in the listed ranges. The ranges also cover CJK
     * punctuation and full-width forms, so a lone full-width comma counts.
     */
    public static boolean isChineseCharacter(String str) {
        String chineseCharRang = "\u3400-\u4DB5\u4E00-\u9FA5\u9FA6-\u9FBB\uF900-\uFA2D\uFA30-\uFA6A"
                + "\uFA70-\uFAD9\uFF00-\uFFEF\u2E80-\u2EFF\u3000-\u303F\u31C0-\u31EF";

        Pattern pattern = Pattern.compile("[" + chineseCharRang + "]+");
        Matcher matcher = pattern.matcher(str);
        if (matcher.find()) {
            return true;
        }
        return false;
    }

    /**
     * This is true if at least one Hangul jamo or syllable appears anywhere, so "abc가" passes.
     */
    public static boolean isHangulCharacter(String str) {
        String chineseCharRang = "\u1100-\u11FF\u3130-\u318F\uAC00-\uD7AF";

        Pattern pattern = Pattern.compile("[" + chineseCharRang + "]+");
        Matcher matcher = pattern.matcher(str);
        if (matcher.find()) {
            return true;
        }
        return false;
    }

    /**
     * The scheme prefix check is case-sensitive. Any other string must match WEB_URL in full.
     */
    public static boolean isURL(String str) {
        if (str.startsWith("http://") || str.startsWith("https://")) {
//            str 이 http 또는 https 로 시작할 경우 웹문서 링크 형태로 판단
            return true;
        } else if (android.util.Patterns.WEB_URL.matcher(str).matches()) {
//            android 에서 제공하는 정규식을 이용해 str 이 웹문서 url 형태인지 확인
            return true;
        }
        return false;
    }

    public static boolean isPureWord(String word) {
        // The "|" inside the brackets is a literal, so a pipe is rejected as well as digits and
        // "@". The word must be non-empty: "apple" passes and "3ad" fails.
        String perWordRex = "^[^0-9|@]*[^0-9|@]$"; // 문장의 형태 3ad, asd@망고, 14망고 등 필터링

        Pattern pattern = Pattern.compile(perWordRex);
        Matcher matcher = pattern.matcher(word);
        if (matcher.find()) {
            return true;
        }
        return false;
    }

    public static boolean isNormalSentence(String sentence) {
        // This needs at least 3 characters. Only the middle part excludes "@"; the first and last
        // characters only exclude digits.
        String rex = "^[^0-9][^@]+[^0-9]$"; // 전화번호 등 숫자로 끝난 값 필터링

        Pattern pattern = Pattern.compile(rex);
        Matcher matcher = pattern.matcher(sentence);
        if (matcher.find()) {
            return true;
        }
        return false;
    }

    /**
     * The text of an entry to be spoken: bracketed notes such as "(...)" and "[...]" removed and
     * trimmed; null when nothing is left.
     */
    public static String getHanjaText(String text) {
        if (text == null) {
            return null;
        }
        String spoken = text.replaceAll("\\([^)]*\\)|\\[[^\\]]*\\]", "").trim();
        return spoken.isEmpty() ? null : spoken;
    }

}
