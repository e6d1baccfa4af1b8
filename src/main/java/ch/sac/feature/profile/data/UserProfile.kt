/*
 * A member profile mapped to and from JSON, in which every string may be null and memberType and
 * sektionen fall back to FAN and an empty list when they are absent.
 */
package ch.sac.feature.profile.data

import app.profile.MembershipTier as UserAccountType
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class UserProfile(
    val firstName: String?,
    val lastName: String?,
    val email: String?,
    val memberCardNumber: String?,
    val membershipYear: String?,
    val memberType: UserAccountType = UserAccountType.FAN,
    val sektionen: List<String> = emptyList()
) {
    // Missing name parts are left out
    val fullName: String
        get() = listOfNotNull(firstName, lastName).joinToString(" ")
}
