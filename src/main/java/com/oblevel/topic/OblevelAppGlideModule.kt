/*
 * Registers the app-wide Glide configuration, which puts the image disk cache in the directory
 * given by CacheSizeHelper.
 */
package com.oblevel.topic

import android.content.Context
import app.init.CacheSizeHelper
import com.bumptech.glide.GlideBuilder
import com.bumptech.glide.annotation.GlideModule
import com.bumptech.glide.load.engine.cache.DiskCache
import com.bumptech.glide.load.engine.cache.DiskLruCacheFactory
import com.bumptech.glide.module.AppGlideModule

@GlideModule
class OblevelAppGlideModule: AppGlideModule() {

    // Images are kept where the settings screen measures and clears the cache.
    override fun applyOptions(context: Context, builder: GlideBuilder) {
        // The lambda is a directory getter that Glide calls when it builds the cache. The cache
        // size is Glide's own default.
        builder.setDiskCache(DiskLruCacheFactory({ CacheSizeHelper.getImageCacheDir(context) }, DiskCache.Factory.DEFAULT_DISK_CACHE_SIZE.toLong()))
    }
}
