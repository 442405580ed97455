package com.elnefen.magnumapi.network

/**
 * The Magnum API wraps every answer in a data field.
 */
data class HTVServerResponse<T>(val data: T?)
