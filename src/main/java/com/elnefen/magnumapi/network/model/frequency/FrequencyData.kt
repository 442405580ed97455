package com.elnefen.magnumapi.network.model.frequency

// Bodies of Magnum endpoints that no job of this app reads.

class FrequencyPlaylistData
class FrequencyVideoData
