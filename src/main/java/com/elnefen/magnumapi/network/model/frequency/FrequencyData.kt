/*
 * Empty body types for two Magnum endpoints; any fields are ignored.
 */
package com.elnefen.magnumapi.network.model.frequency

// Bodies of Magnum endpoints that this app does not read.

class FrequencyPlaylistData
class FrequencyVideoData
