/*
 * Keeps keyword/value pairs in insertion order and rejects a pair whose keyword exceeds 64
 * characters or whose value exceeds 256. Re-adding an existing keyword replaces its value but
 * keeps its original position. getKeywords returns a read-only view that reflects later additions.
 */
package com.meldelix.chess

import java.util.Collections

class KeywordStore {
    val maxKeywordLength = 64
    val maxValueLength = 256

    private val keywords = LinkedHashMap<String, String>()

    fun addKeyword(keyword: String, value: String): Boolean {
        return if (exceedsLimit(keyword, maxKeywordLength) || exceedsLimit(value, maxValueLength)) {
            Logger.warning("The keyword or value exceeded the maximum allowable characters. Maximum allowable characters for Keyword is: $maxKeywordLength & for Value is: $maxValueLength")
            false
        } else {
            keywords[keyword] = value
            true
        }
    }

    fun exceedsLimit(string: String, limit: Int): Boolean {
        // The limit is inclusive: a 64-character keyword passes.
        return string.length > limit
    }

    fun getKeywords(): Map<String, String> {
        return Collections.unmodifiableMap(keywords)
    }
}
