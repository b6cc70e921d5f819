/*
 * Wraps another adapter so that an empty list is produced when a List is requested but the JSON
 * holds an object; all other values go to the wrapped adapter.
 */
package com.oblevel.sdk.news.utils.moshi

import android.os.Build

import androidx.annotation.RequiresApi

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Types

import java.lang.reflect.Type

class EmptyObjectAsNullTypeAdapter<T>(
    private val delegate: JsonAdapter<T>,
    private val requestedType: Type,
) : JsonAdapter<T>() {

    override fun fromJson(reader: JsonReader): T? {
        // Example: with requested type List<String>, the input {} gives an empty list, while a
        // non-list type with {} goes to the delegate.
        val result: T? = if (reader.peek() == JsonReader.Token.BEGIN_OBJECT) {
            if (Types.getRawType(requestedType) == List::class.java) {
                emptyList<Any>() as T?
            } else {
                delegate.fromJson(reader.peekJson())
            }
        } else {
            delegate.fromJson(reader.peekJson())
        }

        // The delegate read from a peeked copy, so the real reader has not moved yet; skipping
        // here advances it past the value whichever branch ran.
        reader.skipValue()
        return result
    }

    @RequiresApi(Build.VERSION_CODES.P)
    override fun toJson(writer: JsonWriter, value: T?) {
        return delegate.toJson(writer, value)
    }
}
