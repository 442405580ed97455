/*
 * Wraps one series response: its details, its seasons and a Meta block, each possibly null.
 */
package com.elnefen.magnumapi.network.model.frequency

import com.elnefen.magnumapi.network.model.data.Meta
import java.io.Serializable

data class SeasonsDataResponse (
    val series_details: SeriesDetails?,
    val seasons: List<FrequencySeason>?,
    val meta: Meta?
) : Serializable
