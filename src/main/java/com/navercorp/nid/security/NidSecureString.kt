/*
 * Wraps a character array in a Parcelable value that can be built from a string, a list of digits
 * or a byte array, and answers string-style queries by building a new String from the array on
 * each call. clear() overwrites every slot with '0' in place, and isCleared() tests for that fill,
 * so a cleared value keeps its length and stays non-empty.
 */
package com.navercorp.nid.security

import android.os.Parcelable
import androidx.annotation.Keep
import kotlinx.parcelize.Parcelize

@Keep
@Parcelize
class NidSecureString(
    private val string: CharArray = charArrayOf(),
) : Parcelable {

    constructor(input: String) : this(input.toCharArray())
    /**
     * Each Int must be a single digit from 0 to 9, or digitToChar throws IllegalArgumentException.
     */
    constructor(input: List<Int>) : this(input.map { it.digitToChar() }.toCharArray())
    constructor(input: ByteArray) : this(input.map { it.toInt().toChar() }.toCharArray())

    fun clear() {
        string.fill('0')
    }

    fun isCleared(): Boolean {
        // An empty array, or text that really is all '0' characters, also counts as cleared.
        return string.all { it == '0' }
    }

    fun isNullOrEmpty(): Boolean {
        return String(string).isEmpty()
    }

    fun isEmpty(): Boolean {
        return string.isEmpty()
    }

    fun isNotEmpty(): Boolean {
        return string.isNotEmpty()
    }

    fun isBlank(): Boolean {
        return String(string).isBlank()
    }

    fun chunked(size: Int): List<String> {
        return String(string).chunked(size)
    }

    fun split(vararg delimiters: String): List<String> {
        return String(string).split(*delimiters)
    }

    fun substring(startIndex: Int): String {
        return String(string).substring(startIndex)
    }

    fun substring(startIndex: Int, endIndex: Int): String {
        return String(string).substring(startIndex, endIndex)
    }

    fun endsWith(suffix: String): Boolean {
        return String(string).endsWith(suffix)
    }

    fun toCharArray(): CharArray {
        // Hands out a copy, so changes the caller makes do not reach the wrapped array.
        return string.copyOf()
    }

    fun toByteArray(): ByteArray {
        return string.map { it.code.toByte() }.toByteArray()
    }

    fun dropLast(n: Int): String {
        return String(string).dropLast(n)
    }

    @Keep
    companion object {
        fun empty() = NidSecureString(charArrayOf())

        val MASKED = NidSecureString(charArrayOf('*', '*', '*'))
    }

    override fun toString(): String {
        return string.joinToString("")
    }
}
