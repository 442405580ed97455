package com.elnefen.magnumapi.network.dewy

// Bodies of Magnum endpoints that no job of this app reads.

class ChapteringDataResponse
class ClosingsDataResponse
class ContentDataResponse
class FeedDataResponse
class FrequencyMainResponse
class FrequencyOriginalsResponse
class PoliciesDataResponse
class ResponseData
class SearchFrequencyDataResponse
class SearchHitsDataResponse
class StoriesDataResponse
