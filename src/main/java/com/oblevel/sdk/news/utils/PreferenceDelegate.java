/*
 * Backs a Kotlin delegated property with the SDK's SharedPreferences under one fixed key. On read,
 * the runtime type of defaultValue picks the typed getter. On write, the runtime type of the
 * assigned value picks the setter. Long, String, Integer, Boolean and Float are handled, and
 * anything else throws IllegalArgumentException.
 */
package com.oblevel.sdk.news.utils;

import android.content.SharedPreferences;

import kotlin.properties.ReadWriteProperty;
import kotlin.reflect.KProperty;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Property delegate for type-safe access to SharedPreferences
 */
public final class PreferenceDelegate<T> implements ReadWriteProperty<Object, T> {
    @NotNull
    public final String key;
    /**
     * This value also chooses the read type, so a null default makes every read throw, even when a
     * value is stored.
     */
    public final T defaultValue;

    public PreferenceDelegate(@NotNull String key, T defaultValue) {
        this.key = key;
        this.defaultValue = defaultValue;
    }

    @SuppressWarnings("unchecked")
    @Override
    public T getValue(@Nullable Object thisRef, @NotNull KProperty<?> property) {
        SharedPreferences preferences = SdkAppInstance.INSTANCE.getSharedPreferences();
        Object value;
        // A default of 0L reads through getLong and returns 0L when the key is absent, while a
        // default of 0 (Integer) goes through getInt instead.
        if (defaultValue instanceof Long) {
            value = preferences.getLong(key, ((Number) defaultValue).longValue());
        } else if (defaultValue instanceof String) {
            value = preferences.getString(key, (String) defaultValue);
        } else if (defaultValue instanceof Integer) {
            value = preferences.getInt(key, ((Number) defaultValue).intValue());
        } else if (defaultValue instanceof Boolean) {
            value = preferences.getBoolean(key, (Boolean) defaultValue);
        } else if (defaultValue instanceof Float) {
            value = preferences.getFloat(key, ((Number) defaultValue).floatValue());
        } else {
            throw new IllegalArgumentException("This type can be saved into Preferences");
        }
        return (T) value;
    }

    @Override
    public void setValue(@Nullable Object thisRef, @NotNull KProperty<?> property, T value) {
        // Each write opens its own editor and ends with apply, which updates memory at once and
        // writes to disk later. A null value matches no branch and throws.
        SharedPreferences.Editor editor = SdkAppInstance.INSTANCE.getSharedPreferences().edit();
        SharedPreferences.Editor result;
        if (value instanceof Long) {
            result = editor.putLong(key, ((Number) value).longValue());
        } else if (value instanceof String) {
            result = editor.putString(key, (String) value);
        } else if (value instanceof Integer) {
            result = editor.putInt(key, ((Number) value).intValue());
        } else if (value instanceof Boolean) {
            result = editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Float) {
            result = editor.putFloat(key, ((Number) value).floatValue());
        } else {
            throw new IllegalArgumentException("This type can be saved into Preferences");
        }
        result.apply();
    }
}
