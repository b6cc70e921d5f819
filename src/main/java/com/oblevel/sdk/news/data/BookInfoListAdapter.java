/*
 * Implements NovelExternalApi.IBookInfoListService around a raw Kotlin Function1, which the
 * constructor stores once in a public final field.
 */
package com.oblevel.sdk.news.data;

import com.baidu.searchbox.novelcoreinterface.NovelExternalApi;

import kotlin.jvm.functions.Function1;

public final class BookInfoListAdapter implements NovelExternalApi.IBookInfoListService {

    public final Function1 callback;

    public BookInfoListAdapter(Function1 callback) {
        this.callback = callback;
    }

}
