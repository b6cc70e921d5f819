package com.oblevel.sdk.news.ui.city

import com.oblevel.sdk.news.provider.LocationStatus

/**
 * The current city and how it was obtained, posted by LocationCityManager.
 */
internal data class CityInfo(val cityName: String, val status: LocationStatus)
