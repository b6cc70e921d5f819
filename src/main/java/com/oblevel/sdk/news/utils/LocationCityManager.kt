/*
 * Tracks the user's city, preferring a manually selected city over a located one, and publishes
 * each state change as a CityInfo on the app view model's city LiveData. requestLocation either
 * reports the stored city at once or asks the location provider. The provider's answer arrives in
 * CityResultCallback, which trims the city name, stores it and posts the final status.
 */
package com.oblevel.sdk.news.utils

import com.oblevel.sdk.news.provider.LocationStatus
import com.oblevel.sdk.news.provider.ResultCallback
import com.oblevel.sdk.news.provider.cityUnit
import com.oblevel.sdk.news.ui.city.CityInfo
import news.log.NewsLog

/**
 *@className LocationCityManager
 */
object LocationCityManager {

    fun requestLocation(refresh: Boolean) {
        // Without refresh, any stored city short-circuits to SUCCESS and no provider call is made.
        if (!refresh && getCurrentCity().isNotBlank()) {
            postStatus(LocationStatus.SUCCESS)
            return
        }
        val locationProvider = SdkAppInstance.locationProvider
        if (locationProvider == null) {
            postStatus(LocationStatus.FAILED)
            return
        }
        postStatus(LocationStatus.POSITIONING)
        locationProvider.getLocationInfo(CityResultCallback(refresh))
    }

    internal fun postStatus(locationStatus: LocationStatus, city: String? = null) {
        // postValue lets this be called from any thread; with no city given, the current stored
        // city is sent.
        SdkAppInstance.appViewModel.cityLiveData.postValue(CityInfo(city ?: getCurrentCity(), locationStatus))
    }

    fun getCurrentCity(): String {
        // ifBlank turns a whitespace-only located city into an empty string.
        return if (selectCity.isBlank()) {
            locationCity.ifBlank { "" }
        } else {
            selectCity
        }
    }

    var selectCity by PreferenceDelegate("select_city", "")
    private var locationCity by PreferenceDelegate("location_city", "")

    fun notifySelectedCity() {
        if (selectCity.isNotBlank()) {
            postStatus(LocationStatus.SUCCESS, getCurrentCity())
        }
    }

    private class CityResultCallback(private val refresh: Boolean) : ResultCallback {
        override fun onResult(result: String?) {
            if (result.isNullOrBlank()) {
                postStatus(LocationStatus.FAILED)

                return
            }

            var currentCity: String = result
            // Only the first unit found anywhere in the name is handled, and it removes that many
            // characters from the end of the name.
            for (unit in cityUnit) {
                if (currentCity.contains(unit)) {
                    currentCity = currentCity.substring(0, currentCity.length - unit.length)
                    NewsLog.logError("currentCity:$currentCity")
                    break
                }
            }

            locationCity = currentCity
            // A located city becomes the selected city only on a non-refresh request with no
            // selection yet; a refresh stores the location and reports ACTIVITY_SUCCESS instead.
            if (!refresh) {
                selectCity.takeIf { it.isBlank() }?.let {
                    selectCity = currentCity
                }
            }
            NewsLog.logError("requestLocation$currentCity")
            postStatus(
                city = currentCity,
                locationStatus = if (refresh) {
                    LocationStatus.ACTIVITY_SUCCESS
                } else {
                    LocationStatus.SUCCESS
                }
            )
        }
    }
}
