package api

import ch.ubique.viadi.sdk.core.model.ErrorResponse

/**
 * Result of a transit request: the parsed response, or the error body the server sent with a 400.
 */
sealed class ApiResult<out T> {
    data class Success<out T>(val response: T) : ApiResult<T>()
    data class Error(val error: ErrorResponse) : ApiResult<Nothing>()
}
