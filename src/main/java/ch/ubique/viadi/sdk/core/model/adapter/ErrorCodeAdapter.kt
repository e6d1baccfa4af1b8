package ch.ubique.viadi.sdk.core.model.adapter

import app.model.transport.ApiStatusCode
import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson

/**
 * The server sends status codes as numbers; unknown numbers map to ApiStatusCode.UNKNOWN.
 */
class ErrorCodeAdapter {
    @FromJson
    fun fromJson(statusCode: Int): ApiStatusCode = ApiStatusCode.fromCode(statusCode)

    @ToJson
    fun toJson(statusCode: ApiStatusCode): Int = statusCode.statusCode
}
