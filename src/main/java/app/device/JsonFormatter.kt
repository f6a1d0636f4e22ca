package app.device

import app.logging.NeloLogger

/**
 * Reformats by scanning characters rather than parsing, so malformed input still produces output
 * instead of an error.
 */
object JsonFormatter {

    /**
     * Appends tab characters for the given indentation depth.
     *
     * @param sb
     * - StringBuilder for JSON format string creation
     * @param indent
     * - indentation depth
     */
    fun appendIndent(sb: StringBuilder, indent: Int) {
        try {
            var countTab = indent
            // A zero or negative depth appends nothing, which happens when closers outnumber
            // openers.
            while (countTab-- > 0) {
                sb.append('\t')
            }
        } catch (e: Throwable) {
            NeloLogger.error(LogConfig.getTag(), "addIndentBlank error", e)
        }
    }

    /**
     * Formats a JSON string with line breaks and tab indentation.
     * @param json
     * - JSON text
     * @return the json Formatted. If there is error, return blank string.
     */
    fun formatJson(json: String?): String? {
        try {
            if (json == null || "" == json) {
                return ""
            }
            var last = '\u0000'
            var current: Char
            val sb = StringBuilder()
            var isInQuotationMark = false
            // Output always starts with a newline; for example {"a":[1,2]} becomes
            // "\n{\n\t\"a\":[\n\t\t1,\n\t\t2\n\t]\n}".
            sb.append('\n') // add the heading line feed.
            var indent = 0
            var idx = 0
            val len = json.length
            while (idx < len) {
                current = json[idx]
                if (current == '"') {
                    // A quote preceded by a backslash is treated as part of the string and does
                    // not end it.
                    if (last != '\\') {
                        isInQuotationMark = !isInQuotationMark
                    }
                    sb.append(current)
                } else if (current == ',') {
                    sb.append(current)
                    // Commas inside strings stay inline; only structural commas start a new line
                    // at the current depth.
                    if (last != '\\' && !isInQuotationMark) {
                        sb.append('\n')
                        appendIndent(sb, indent)
                    }
                } else if (current == '{' || current == '[') {
                    sb.append(current)
                    if (isInQuotationMark) {
                        // in quotation, do nothing.
                    } else {
                        sb.append('\n')
                        indent++
                        appendIndent(sb, indent)
                    }
                } else if (current == ']' || current == '}') {
                    if (isInQuotationMark) {
                        // in quotation, do nothing.
                    } else {
                        // A closer goes on its own line, one level shallower than the content it
                        // ends.
                        sb.append('\n')
                        indent--
                        appendIndent(sb, indent)
                    }
                    sb.append(current)
                } else {
                    sb.append(current)
                }

                // A backslash that is itself escaped does not escape the next character.
                last = if (current == '\\' && last == '\\') '\u0000' else current
                idx++
            }
            return sb.toString()
        } catch (e: Throwable) {
            NeloLogger.error(LogConfig.getTag(), "formatJSON error", e)
        }

        // Reached only after an exception, so any failure yields "".
        return ""
    }
}
