package com.oblevel.sdk.news.provider

/**
 * Suffixes of Chinese city names that LocationCityManager trims from a located city ("杭州市" -> "杭州").
 */
val cityUnit: Iterable<String> = listOf("市", "地区", "自治州", "盟", "县")
