/*
 * Holds a titled unit with an optional video playlist, show list and background image.
 */
package com.elnefen.magnumapi.network.model.frequency

import java.io.Serializable

data class FrequencyUnits (
    val title: String?,
    val type: String?,
    val playlist: List<FrequencyVideo>?,
    val shows: List<FrequencyShow>?,
    val background_image: String?
) : Serializable {

}
