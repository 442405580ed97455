/*
 * Holds one shows response: series details, its video list, feed units and meta, each nullable,
 * and the whole object is Serializable.
 */
package com.elnefen.magnumapi.network.model.frequency

import com.elnefen.magnumapi.network.model.data.Meta
import java.io.Serializable

data class ShowsDataResponse(
        val series_details: SeriesDetails?,
        val series: List<FrequencyVideo>?,
        val units: List<FrequencyUnits>?,
        val meta: Meta?
) : Serializable
