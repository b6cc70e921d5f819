/*
 * Property delegate that reads and writes one entry of SdkAppInstance.sharedPreferences under a
 * fixed key. The runtime type of the default picks the typed getter, so only Long, String, Int,
 * Boolean and Float work, and any other type throws IllegalArgumentException on first read.
 */
package com.oblevel.sdk.news.utils

import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

class Preference<T>(val name: String, val default: T) : ReadWriteProperty<Any?, T> {

    private fun <T> findPreference(name: String, default: T): T = with(SdkAppInstance.sharedPreferences) {
        val res: Any? = when (default) {
            is Long -> getLong(name, default)
            is String -> getString(name, default)
            is Int -> getInt(name, default)
            is Boolean -> getBoolean(name, default)
            is Float -> getFloat(name, default)
            else -> throw IllegalArgumentException("This type can be saved into Preferences")
        }
        res as T
    }

    /**
     * apply() commits to memory at once and writes to disk in the background, so an immediate read
     * sees the new value.
     */
    private fun <U> putPreference(name: String, value: U) = with(SdkAppInstance.sharedPreferences.edit()) {
        when (value) {
            is Long -> putLong(name, value)
            is String -> putString(name, value)
            is Int -> putInt(name, value)
            is Boolean -> putBoolean(name, value)
            is Float -> putFloat(name, value)
            else -> throw IllegalArgumentException("This type can be saved into Preferences")
        }.apply()
    }

    override fun getValue(thisRef: Any?, property: KProperty<*>): T {
        return findPreference(name, default)
    }

    /**
     * The value's own runtime type picks the putter, so a null value matches no branch and throws
     * IllegalArgumentException.
     */
    override fun setValue(thisRef: Any?, property: KProperty<*>, value: T) {
        putPreference(name, value)
    }
}
