/*
 * Holds one season: a required title, an optional description and its episodes.
 */
package com.elnefen.magnumapi.network.model.frequency

data class FrequencySeason (
    val title: String,
    val description: String? ,
    val episodes: List<FrequencyEpisode>
)
