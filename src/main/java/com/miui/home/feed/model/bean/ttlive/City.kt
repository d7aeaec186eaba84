/*
 * Data bean holding a city name, defaulting to an empty string but still nullable.
 */
package com.miui.home.feed.model.bean.ttlive

data class City(
    val cityName: String? = ""
)
