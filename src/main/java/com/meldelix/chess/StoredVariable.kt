/*
 * Persists one typed value under a fixed key in a named SharedPreferences file, and returns the
 * default when the key is unset. Only String, Int, Long, Float and Boolean defaults are supported,
 * and any other type throws IllegalArgumentException.
 */
package com.meldelix.chess

import android.content.SharedPreferences

class StoredVariable <T : Any> (
    val mSharedPrefId : String, val mSharedPrefKey : String, val mDefaultValue : T
) {
    /**
     * Looks up the preferences file through the application on every call, and mode 0 is private
     * mode.
     */
    fun getPreferences(name: String, mode: Int = 0) : SharedPreferences {
        return AppContext.getApplication().getSharedPreferences(name, mode)
    }

    fun getValue() : T {
        @Suppress("UNCHECKED_CAST")
        return (
            when (mDefaultValue) {
                is String -> getPreferences(mSharedPrefId).getString(mSharedPrefKey, mDefaultValue)
                is Int -> getPreferences(mSharedPrefId).getInt(mSharedPrefKey, mDefaultValue)
                is Long -> getPreferences(mSharedPrefId).getLong(mSharedPrefKey, mDefaultValue)
                is Float -> getPreferences(mSharedPrefId).getFloat(mSharedPrefKey, mDefaultValue)
                is Boolean -> getPreferences(mSharedPrefId).getBoolean(mSharedPrefKey, mDefaultValue)
                else -> throw IllegalArgumentException()
            }
        ) as T
    }

    fun setValue(newValue : T) {
        val prefsEditor = getPreferences(mSharedPrefId).edit()
        // Dispatches on newValue's runtime type, but getValue reads using the default's type, so
        // the two types must match.
        when (newValue) {
            is String -> prefsEditor.putString(mSharedPrefKey, newValue)
            is Int -> prefsEditor.putInt(mSharedPrefKey, newValue)
            is Long -> prefsEditor.putLong(mSharedPrefKey, newValue)
            is Float -> prefsEditor.putFloat(mSharedPrefKey, newValue)
            is Boolean -> prefsEditor.putBoolean(mSharedPrefKey, newValue)
            else -> throw IllegalArgumentException()
        }
        // apply updates memory at once and writes to disk asynchronously, without reporting
        // failure.
        prefsEditor.apply()
    }
}
