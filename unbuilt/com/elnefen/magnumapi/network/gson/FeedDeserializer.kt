/*
 * Turns one JSON feed unit into the concrete FeedUnit subclass that its type field names, for Gson
 * to use wherever a FeedUnit is deserialized. It reads the element twice: first as a plain
 * FeedUnit only to learn the type, then in full as the matching subclass. Most subclasses are
 * parsed through AppGson.SIMPLE, while sections and MREC units go through AppGson.CUSTOM. A result
 * that implements ApiMappable is passed through map before it is returned. A null input or an
 * unrecognised type yields null rather than an exception.
 */
package com.elnefen.magnumapi.network.gson

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.elnefen.android.hub.LOG_TAG
import com.elnefen.magnumapi.network.entities.feed.HurricaneThreatMeterUnitResponse
import com.elnefen.magnumapi.network.entities.feed.WeatherExtendedCarouselUnitResponse
import com.elnefen.magnumapi.network.entities.feed.WeatherHomeUnitResponse
import com.elnefen.magnumapi.network.entities.feed.WeatherHourlyCarouselUnitResponse
import com.elnefen.magnumapi.network.entities.feed.WeatherLeadUnitResponse
import com.elnefen.magnumapi.network.entities.feed.WeatherWeekendUnitResponse
import com.elnefen.magnumapi.network.model.ApiMappable
import com.elnefen.magnumapi.network.model.map
import com.elnefen.magnumapi.network.model.type.UnitType
import com.elnefen.magnumapi.network.model.unit.CommerceUnit
import com.elnefen.magnumapi.network.model.unit.FeedUnit
import com.elnefen.magnumapi.network.model.unit.MrecUnit
import com.elnefen.magnumapi.network.model.unit.NewsTeamUnit
import com.elnefen.magnumapi.network.model.unit.OnAirPromoUnit
import com.elnefen.magnumapi.network.model.unit.SectionUnit
import com.elnefen.magnumapi.network.model.unit.SponsorAdUnit
import com.elnefen.magnumapi.network.model.unit.StoryUnit
import com.elnefen.magnumapi.network.model.unit.TabUnit
import com.elnefen.magnumapi.network.model.unit.TabboxUnit
import com.elnefen.magnumapi.network.model.unit.TopStoryUnit
import com.elnefen.magnumapi.network.model.unit.UtilityMapUnit
import com.elnefen.magnumapi.network.model.unit.VL1BoxUnit
import com.elnefen.magnumapi.network.model.unit.WeatherLocationUnit
import com.elnefen.magnumapi.network.model.unit.WeatherUnit
import java.lang.reflect.Type

class FeedDeserializer : JsonDeserializer<FeedUnit> {

    /**
     * Callers receiving a FeedUnit from Gson through this method must expect null, since null is
     * returned rather than thrown for unusable input.
     */
    override fun deserialize(json: JsonElement?, typeOfT: Type, context: JsonDeserializationContext): FeedUnit? {

        // This first pass only reads type. Gson.fromJson returns null for a null or JSON null
        // element, which makes the check below skip all parsing.
        val feedUnit = AppGson.SIMPLE.fromJson(json, FeedUnit::class.java)

        var unit: FeedUnit? = null

        if (feedUnit != null && json != null) {
            // Each case re-parses the whole element as its concrete class, so every subclass field
            // is read from scratch. For example, type story yields a StoryUnit and weather_lead
            // yields a WeatherLeadUnitResponse.
            when (feedUnit.type) {
                UnitType.story -> unit = AppGson.SIMPLE.fromJson(json, StoryUnit::class.java)
                UnitType.tab -> unit = AppGson.SIMPLE.fromJson(json, TabUnit::class.java)
                UnitType.top_story -> unit = AppGson.SIMPLE.fromJson(json, TopStoryUnit::class.java)
                UnitType.tabbox -> unit = AppGson.SIMPLE.fromJson(json, TabboxUnit::class.java)
                // Sections, like MREC units below, use AppGson.CUSTOM instead of SIMPLE, so
                // whatever that instance is configured with applies to these two types only.
                UnitType.section -> unit = AppGson.CUSTOM.fromJson(json, SectionUnit::class.java)
                UnitType.on_air_promo -> unit = AppGson.SIMPLE.fromJson(json, OnAirPromoUnit::class.java)
                UnitType.vl1box -> unit = AppGson.SIMPLE.fromJson(json, VL1BoxUnit::class.java)
                UnitType.weather -> unit = AppGson.SIMPLE.fromJson(json, WeatherUnit::class.java)
                UnitType.weather_location -> unit = AppGson.SIMPLE.fromJson(json, WeatherLocationUnit::class.java)
                UnitType.news_team -> unit = AppGson.SIMPLE.fromJson(json, NewsTeamUnit::class.java)
                UnitType.mrec -> unit = AppGson.CUSTOM.fromJson(json, MrecUnit::class.java)
                UnitType.sponsor -> unit = AppGson.SIMPLE.fromJson(json, SponsorAdUnit::class.java)
                UnitType.weather_lead -> unit = AppGson.SIMPLE.fromJson(json, WeatherLeadUnitResponse::class.java)
                UnitType.weather_home -> unit = AppGson.SIMPLE.fromJson(json, WeatherHomeUnitResponse::class.java)
                UnitType.weather_hourly_carousel -> unit = AppGson.SIMPLE.fromJson(json,
                        WeatherHourlyCarouselUnitResponse::class.java)
                UnitType.weather_weekend -> unit = AppGson.SIMPLE.fromJson(json, WeatherWeekendUnitResponse::class.java)
                UnitType.weather_extended_carousel -> unit = AppGson.SIMPLE.fromJson(json,
                        WeatherExtendedCarouselUnitResponse::class.java)
                UnitType.hurricane_threat_meter -> unit = AppGson.SIMPLE.fromJson(json,
                        HurricaneThreatMeterUnitResponse::class.java)
                UnitType.utility_map -> unit = AppGson.SIMPLE.fromJson(json, UtilityMapUnit::class.java)
                UnitType.commerce -> unit = AppGson.SIMPLE.fromJson(json, CommerceUnit::class.java)
                else -> println("$LOG_TAG W: Unrecognized UnitType: ${feedUnit.type?.name}")
            }

            // The map step runs only after parsing, so it sees fully populated fields. A null unit
            // fails the is check and is skipped.
            if (unit is ApiMappable) unit.map()
        }
        // Null here means no input or a type with no case above, including a missing type, which
        // the else branch logs as null.
        return unit
    }
}
