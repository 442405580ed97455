/*
 * Empty body types for Magnum endpoints; they have no fields, so Gson drops any content of those
 * responses.
 */
package com.elnefen.magnumapi.network.dewy

// Bodies of Magnum endpoints that this app does not read.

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
