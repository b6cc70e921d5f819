package com.oblevel.sdk.captcha.model

import androidx.annotation.Keep

/** A point on the captcha image, in the image's pixels: the block's place or one clicked word. */
@Keep
data class Point(
    val x: Double,
    val y: Double
)
