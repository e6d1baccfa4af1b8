/*
 * Wraps a raw JWT string and reads the user's tier and profile from its claims. A string that
 * fails to decode leaves token null, so resolveRole returns FAN and getUserProfile returns null.
 */
package app.auth2

import app.profile.MembershipTier
import ch.sac.feature.profile.data.UserProfile
import com.auth0.android.jwt.DecodeException
import com.auth0.android.jwt.JWT

class UserSession(jwt: String) {
    val token = try {
        JWT(jwt)
    } catch (e: DecodeException) {
        null
    }

    fun resolveRole(): MembershipTier {
        // The "Roles" claim is read first as a list and then as a single string passed as a
        // one-element list. If neither form yields a value, the tier is FAN.
        val claim = token?.getClaim("Roles") ?: return MembershipTier.FAN
        return claim.asList(String::class.java)?.let { RoleResolver.resolveRole(it) }
            ?: claim.asString()?.let { RoleResolver.resolveRole(listOf(it)) }
            ?: MembershipTier.FAN
    }

    fun hasPaidAccess(): Boolean =
        resolveRole().isPaid

    fun getUserProfile(): UserProfile? {
        if (token == null) return null
        return UserProfile(
            firstName = token.getClaim("vorname").asString(),
            lastName = token.getClaim("familienname").asString(),
            email = token.getClaim("email").asString(),
            memberCardNumber = null,
            membershipYear = token.getClaim("vereinsmitgliedjahre").asString(),
            memberType = resolveRole()
        )
    }

    companion object
}
