/*
 * Supplies the string enum adapter only when the requested type's first declared interface is
 * HasStringValue; for any other type it returns null, letting Moshi continue to the next factory.
 */
package com.oblevel.sdk.news.utils.moshi

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

import java.lang.reflect.Type

class EnumStringTypeAdapterFactory : JsonAdapter.Factory {

    override fun create(
        type: Type,
        annotations: Set<Annotation>,
        moshi: Moshi,
    ): JsonAdapter<*>? =
        if (Types.getRawType(type).interfaces.firstOrNull() == HasStringValue::class.java) {
            EnumStringTypeAdapter<HasStringValue>(requestedType = type)
        } else {
            null
        }
}
