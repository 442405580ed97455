/*
 * Holds one schedule entry as an immutable, serializable value; every field may be null, and start
 * and end stay plain strings.
 */
package com.elnefen.magnumapi.network.model.frequency

import java.io.Serializable

data class FrequencySchedule(
    val title: String?,
    val description: String?,
    val programId: String?,
    val videoId: String?,
    val genre: String?,
    val series: String?,
    val keywords: String?,
    val start: String?,
    val end: String?
 ) : Serializable
