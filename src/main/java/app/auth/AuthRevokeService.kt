/*
 * Retrofit call that form-posts a refresh token to oauth2/revoke, with token_type_hint defaulting
 * to refresh_token.
 */
package app.auth

import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

interface AuthRevokeService {
    @POST("oauth2/revoke")
    @FormUrlEncoded
    suspend fun revokeRefreshToken(@Field("token") refreshToken: String, @Field("token_type_hint") tokenType: String = "refresh_token")
}
