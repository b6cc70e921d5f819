/*
 * Installs the wrapping adapter for every requested type, giving it the adapter Moshi would
 * otherwise pick next for that type and annotation set.
 */
package com.oblevel.sdk.news.utils.moshi

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi

import java.lang.reflect.Type

class EmptyObjectAsNullTypeAdapterFactory : JsonAdapter.Factory {

    override fun create(
        type: Type,
        annotations: Set<Annotation>,
        moshi: Moshi,
    ): JsonAdapter<Any?> = EmptyObjectAsNullTypeAdapter(
        requestedType = type,
        delegate = moshi.nextAdapter(this, type, annotations)
    )
}
