/*
 * Outcome of a network call: Success with its data, or Failure with its error.
 */
package com.elnefen.magnumapi.network

sealed class ApiResult<out T>

data class Success<out T>(val data: T) : ApiResult<T>()

data class Failure(val error: Throwable) : ApiResult<Nothing>()
