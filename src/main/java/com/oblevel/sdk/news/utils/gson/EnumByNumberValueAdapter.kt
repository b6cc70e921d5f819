/*
 * Serializes an enum as its numeric value and deserializes a JSON number back to the constant
 * whose value equals it.
 */
package com.oblevel.sdk.news.utils.gson

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonPrimitive
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import java.lang.reflect.Type
import java.math.BigDecimal

class EnumByNumberValueAdapter<T, R>() : JsonDeserializer<T>, JsonSerializer<T>
        where T : Enum<T>, T : HasValue<R>, R : Number {

    private var valueMap: Map<R, T>? = null

    override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): T? {
        // Built from the enum constants on the first call and cached for later calls.
        val map = valueMap
            ?: (typeOfT as Class<T>).enumConstants?.associateBy({ it.value }, { it })
                .also { valueMap = it }
        return json.let {
            // BigDecimal compareTo ignores scale, so JSON 2.0 matches value 2; no match gives
            // null.
            map?.entries?.firstOrNull { e -> BigDecimal(e.key.toString()).compareTo(it.asBigDecimal) == 0 }?.value
        }
    }

    override fun serialize(src: T, typeOfSrc: Type, context: JsonSerializationContext): JsonElement {
        return JsonPrimitive(src.value)
    }
}
