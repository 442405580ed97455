/*
 * Runs a Retrofit call on a dispatcher (IO by default) and folds the outcome into an Either: the
 * body on success, otherwise an exception.
 */
package com.elnefen.dialogflow.data

import com.elnefen.android.hub.Either
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import retrofit2.Response

suspend inline fun <T : Any> safeApiCall(
    dispatcher: CoroutineDispatcher = Dispatchers.IO,
    crossinline apiCall: suspend () -> Response<T>
): Either<Throwable, T> = withContext(dispatcher) {
    try {
        val response = apiCall()
        val body = response.body()

        // A successful status with a null body still counts as a failure, so Right never holds
        // null.
        if (response.isSuccessful && body != null) {
            Either.Right(body)
        } else {
            Either.Left(Exception("Could not get a valid response - Code: ${response.code()} - ${response.errorBody()}"))
        }
    } catch (t: Exception) {
        Either.Left(t)
    }
}
