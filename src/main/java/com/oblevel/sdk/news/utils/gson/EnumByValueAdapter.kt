/*
 * Serializes an enum as its string value and deserializes a JSON string back to the constant with
 * that exact value.
 */
package com.oblevel.sdk.news.utils.gson

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonPrimitive
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import java.lang.reflect.Type

class EnumByValueAdapter<T>() : JsonDeserializer<T>, JsonSerializer<T> where T : Enum<T>, T : HasValue<String> {

    private var valueMap: Map<String, T>? = null

    override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): T? {
        // The value-to-constant map is built on the first call and reused; if two constants share
        // a value, associateBy keeps the last.
        val map = valueMap
            ?: (typeOfT as Class<T>).enumConstants?.associateBy({ it.value }, { it })
                .also { valueMap = it }
        return json.asString.let {
            // Unknown strings give null.
            map?.get(it)
        }
    }

    override fun serialize(src: T, typeOfSrc: Type, context: JsonSerializationContext): JsonElement {
        return JsonPrimitive(src.value)
    }
}
