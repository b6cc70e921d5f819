package com.oblevel.topic

import com.bumptech.glide.annotation.GlideModule
import com.bumptech.glide.module.AppGlideModule

@GlideModule
class OblevelAppGlideModule: AppGlideModule() {

}
