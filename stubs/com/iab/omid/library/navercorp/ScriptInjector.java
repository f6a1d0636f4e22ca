package com.iab.omid.library.navercorp;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the OM SDK's script injector (not served): puts the script into the markup as an
 * inline script element, right after the opening head tag, else after the opening html tag, else
 * at the start.
 */
public final class ScriptInjector {
    private static final Pattern HEAD = Pattern.compile("<head(\\s[^>]*)?>", Pattern.CASE_INSENSITIVE);
    private static final Pattern HTML = Pattern.compile("<html(\\s[^>]*)?>", Pattern.CASE_INSENSITIVE);

    private ScriptInjector() {
    }

    public static String injectScriptContentIntoHtml(String script, String html) {
        if (script == null || html == null) {
            throw new IllegalArgumentException("script and html must not be null");
        }
        String tag = "<script type=\"text/javascript\">" + script + "</script>";
        for (Pattern pattern : new Pattern[] {HEAD, HTML}) {
            Matcher m = pattern.matcher(html);
            if (m.find()) {
                return html.substring(0, m.end()) + tag + html.substring(m.end());
            }
        }
        return tag + html;
    }
}
