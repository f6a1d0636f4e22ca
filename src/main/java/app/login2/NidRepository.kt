/*
 * Helpers for building requests. One makes a random alphanumeric string from SecureRandom, one is
 * a stricter URL encoder, and a pair of LinkedHashMap extensions collects non-empty values and
 * joins them into a query string in insertion order.
 */
package app.login2

import java.io.UnsupportedEncodingException
import java.net.URLEncoder
import java.security.SecureRandom

fun generateRandomString(length: Int): String {
    val buf = StringBuffer()
    val rd = SecureRandom()
    // The list has 61 symbols: 26 uppercase, 26 lowercase and the digits 1 to 9, with no 0.
    val chars = "A,B,C,D,E,F,G,H,I,J,K,L,M,N,O,P,Q,R,S,T,U,V,W,X,Y,Z,a,b,c,d,e,f,g,h,i,j,k,l,m,n,o,p,q,r,s,t,u,v,w,x,y,z,1,2,3,4,5,6,7,8,9"
        .split(",")
    // A length of zero or less returns an empty string.
    for (i in 0 until length) {
        buf.append(chars[rd.nextInt(chars.size)])
    }
    return buf.toString()
}

/**
 * "a b*~" becomes "a+b*%7E" through URLEncoder, and the replaces then turn it into "a%20b%2A~".
 */
fun String.urlEncode(): String = URLEncoder.encode(this, "UTF-8")
    .replace("+", "%20").replace("*", "%2A").replace("%7E", "~")

fun LinkedHashMap<String, String?>.putIfNotEmpty(key: String, value: String?) {
    // A null or empty value leaves the key absent and does not remove an existing entry.
    if (value != null && value.isNotEmpty()) {
        this[key] = value
    }
}

/**
 * Entries whose value is null are skipped. For example, {a="1", b=null, locale="ko KR"} gives
 * "a=1&locale=ko+KR".
 */
fun LinkedHashMap<String, String?>.toQueryString(): String {
    val queryBuilder = StringBuilder("")
    for (entry in this.entries) {
        val key = entry.key
        val value: String? = entry.value
        if (null == value) {
            continue
        }
        // The "&" is added only once something has already been written, so the string never
        // starts with a separator.
        if (queryBuilder.isNotEmpty()) {
            queryBuilder.append("&")
        }
        // Only the locale value is URL-encoded
        if (key.compareTo("locale") == 0) {
            var encodedValue = ""
            try {
                encodedValue = URLEncoder.encode(value, "utf-8")
            } catch (e: UnsupportedEncodingException) {
                e.printStackTrace()
            }
            queryBuilder.append("$key=$encodedValue")
        } else {
            queryBuilder.append("$key=$value")
        }
    }
    return queryBuilder.toString()
}
