/*
 * Enumerates the kinds of feed unit; the constants keep lowercase, underscored names, so each name
 * string is exactly that spelling.
 */
package com.elnefen.magnumapi.network.model.type

enum class UnitType {
    mrec, sponsor, gallery_tabbox, inline_story, on_air_promo, vl1box,
    news_alerts, section, story, story_list, tab, tabbox, top_story, weather,
    news_team, weather_location, weather_lead, weather_hourly_carousel,
    weather_extended_carousel, weather_weekend, weather_home,
    hurricane_threat_meter,
    utility_map,
    commerce
}
