/*
 * Holds the user claims Moshi decodes, mapping the JSON keys familienname, vorname and Roles onto
 * English property names.
 */
package ch.sac.feature.auth.data

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class UserInfo(
    val sub: String,
    @Json(name="familienname")
    val lastName: String?,
    @Json(name="vorname")
    val firstName: String?,
    @Json(name="Roles")
    val roles: String,
    val email: String?,
)
