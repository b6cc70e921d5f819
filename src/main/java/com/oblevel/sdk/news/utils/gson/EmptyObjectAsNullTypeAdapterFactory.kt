/*
 * Makes Gson read a JSON object with no entries as null, or as an empty list when the target raw
 * type is List. Every other type is wrapped, and non-empty objects and all other tokens are passed
 * to the next adapter in the chain. Writing is passed through unchanged.
 */
package com.oblevel.sdk.news.utils.gson

import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.TypeAdapter
import com.google.gson.TypeAdapterFactory
import com.google.gson.reflect.TypeToken
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter

/**
 * emoty object表示为空
 */
class EmptyObjectAsNullTypeAdapterFactory : TypeAdapterFactory {
    override fun <T> create(gson: Gson, type: TypeToken<T>): TypeAdapter<T> {
        // getDelegateAdapter skips this factory, so the wrapper never ends up delegating to
        // itself.
        val delegateAdapter: TypeAdapter<T> = gson.getDelegateAdapter(this, type)

        return object : TypeAdapter<T>() {

            override fun write(out: JsonWriter, value: T) {
                delegateAdapter.write(out, value)
            }

            override fun read(reader: JsonReader): T? {
                return if (reader.peek() == JsonToken.BEGIN_OBJECT) {
                    // A JsonReader cannot rewind, so the whole object is read into a tree to count
                    // its entries. That tree is then decoded with fromJsonTree below.
                    val jsonObject = gson.getAdapter(JsonElement::class.java).read(reader).asJsonObject
                    if (jsonObject.entrySet().isEmpty()) {
                        // This is an exact raw-type match, so {} becomes an empty list for a List
                        // target but null for an ArrayList target.
                        if (type.rawType == List::class.java) {
                            emptyList<T>() as T?
                        } else {
                            null
                        }
                    } else {
                        delegateAdapter.fromJsonTree(jsonObject)
                    }

                } else {
                    delegateAdapter.read(reader)
                }
            }

        }


    }
}
