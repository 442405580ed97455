/*
 * Carries current weather for a feed unit; seven fields carry @Mappable, and the icon and alerts
 * strings become an icon type and a count on each read.
 */
package com.elnefen.magnumapi.network.model.unit

import com.elnefen.magnumapi.network.model.ApiMappable
import com.elnefen.magnumapi.network.model.Mappable
import com.elnefen.magnumapi.network.model.content.support.MediaStub
import com.elnefen.magnumapi.network.model.type.WeatherIconType

data class WeatherUnit(
        @Mappable var city: String? = null,
        @Mappable var state: String? = null,
        @Mappable var conditions: String? = null,
        @Mappable var icon: String? = null,
        @Mappable var temp: String? = null,
        @Mappable var zip: String? = null,
        @Mappable var alerts: String? = null,
        var wind: String? = null,
        var pressure: String? = null,
        var feature: MediaStub? = null,
        var tz: String? = null,
        var tzLong: String? = null,
        var closings: Int? = 0,
        var radarUrl: String? = null) : FeedUnit(), ApiMappable {

    /**
     * Left empty, so no step runs after mapping.
     */
    override fun postMap() {

    }

    /**
     * Recomputed on every access from icon through WeatherIconType.getIconType.
     */
    val iconType: WeatherIconType
        get() = WeatherIconType.getIconType(icon)
    /**
     * Parses alerts as an integer: "3" gives 3, while null or text such as "2a" gives 0.
     */
    val alertCount: Int
        get() = alerts?.toIntOrNull() ?: 0
}
