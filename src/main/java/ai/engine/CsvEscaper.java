/*
 * Escapes one CSV field. The value comes back unchanged unless quoting is forced or it holds a
 * comma, quote, CR or LF. In that case it is wrapped in double quotes with each inner quote
 * doubled, so a"b becomes "a""b". Null is treated as an empty string.
 */
package ai.engine;

/**
 * CSV格式转义类
 */
public class CsvEscaper {
    public static String escape(String value) {
        return escape(value, false);
    }

    public static String escape(String value, boolean alwaysQualifier) {
        boolean mustQualifier = alwaysQualifier;
        String _val = value != null ? value : "";
        int len = _val.length();

        if (!mustQualifier) {
            for (int i = 0; i < len; i++) {
                char ch = _val.charAt(i);

                if (ch == '\r' || ch == '\n' || ch == ',' || ch == '"') {
                    mustQualifier = true;
                    break;
                }
            }
        }

        if (!mustQualifier) return _val;

        StringBuilder buf = new StringBuilder(len + 10);
        buf.append('"');

        for (int i = 0; i < len; i++) {
            char ch = _val.charAt(i);

            if (ch == '"') {
                buf.append('"'); // add one more for escape
            }
            buf.append(ch);
        }

        buf.append('"');
        return buf.toString();
    }
}
