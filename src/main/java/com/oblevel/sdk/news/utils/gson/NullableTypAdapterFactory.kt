/*
 * Checks Kotlin classes after Gson has decoded them, and throws if any non-nullable property holds
 * null. Gson can leave such a property null when its key is missing or set to null in the JSON.
 * For other classes, create returns null, so Gson falls back to the next factory. Writing is
 * passed through.
 */
package com.oblevel.sdk.news.utils.gson

import com.google.gson.Gson
import com.google.gson.JsonParseException
import com.google.gson.TypeAdapter
import com.google.gson.TypeAdapterFactory
import com.google.gson.reflect.TypeToken
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonWriter
import kotlin.reflect.KProperty1
import kotlin.reflect.full.memberProperties

/**
 * 兼容Kotlin data class的非空特性，添加了默认值后，也不能在json中不返回该key或者该key的值为null
 */
class NullableTypAdapterFactory: TypeAdapterFactory {
    override fun <T> create(gson: Gson, type: TypeToken<T>): TypeAdapter<T>? {
        val delegateAdapter: TypeAdapter<T> = gson.getDelegateAdapter(this, type)
        val rawType = type.rawType


        // Only classes carrying the kotlin.Metadata annotation are wrapped, so Java classes and
        // platform types like String are left alone.
        if (rawType.declaredAnnotations.none { it.annotationClass.qualifiedName == "kotlin.Metadata"}) {
            return null
        }

        return object : TypeAdapter<T>() {

            override fun write(out: JsonWriter, value: T) {
                delegateAdapter.write(out, value)
            }

            override fun read(input: JsonReader): T? {
                // A JSON null decodes to null and is returned without any property checks.
                val obj: T? = delegateAdapter.read(input)
                if (obj != null) {
                    // memberProperties includes inherited properties, and each one is read back
                    // from the decoded object.
                    for (member in rawType.kotlin.memberProperties) {
                        @Suppress("UNCHECKED_CAST")
                        member as KProperty1<Any?, *>
                        if (!member.returnType.isMarkedNullable) {
                            // For a data class with val name: String, input {} leaves name null,
                            // and the exception names "name".
                            if (member.get(obj) == null) {
                                throw JsonParseException("Value of non-nullable member [${member.name}] cannot be null")
                            }
                        }
                    }
                }

                return obj
            }

        }


    }
}
