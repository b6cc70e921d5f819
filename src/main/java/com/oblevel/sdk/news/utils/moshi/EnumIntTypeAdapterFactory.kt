/*
 * Supplies the integer enum adapter only for types whose first declared interface is HasIntValue,
 * and returns null otherwise so that Moshi tries other factories.
 */
package com.oblevel.sdk.news.utils.moshi

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

import java.lang.reflect.Type

class EnumIntTypeAdapterFactory : JsonAdapter.Factory {

    override fun create(
        type: Type,
        annotations: Set<Annotation>,
        moshi: Moshi,
    ): JsonAdapter<*>? =
        if (Types.getRawType(type).interfaces.firstOrNull() == HasIntValue::class.java) {
            EnumIntTypeAdapter<HasIntValue>(requestedType = type)
        } else {
            null
        }
}
