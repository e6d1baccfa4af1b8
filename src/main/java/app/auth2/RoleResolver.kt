/*
 * Turns a list of role strings into a MembershipTier, in priority order: MEMBER if any role is in
 * FULL_ACCESS_ROLES or matches a member pattern, else ABO if "SA2020_ABO" is present, else FAN.
 */
package app.auth2

import app.profile.MembershipTier

object RoleResolver {

    val FULL_ACCESS_ROLES = listOf(
        "NAV_FMGS",
        "SA2020_ADMINISTRATOR",
        "NAV_F6000V_G286056",
        "NAV_FSA2020FREE",
        "NAV_F1400V",
    )

    /**
     * Regex.matches must match the whole role string, so each pattern accepts exactly the roles
     * that begin with its prefix.
     */
    val MEMBER_PATTERNS = listOf(
        Regex("NAV_MITGLIED_S.*"),
        Regex("NAV_FS_AKTIV_V_S.*"),
        Regex("NAV_F4005V_S.*"),
        Regex("NAV_F1295_S.*"),
    )

    fun resolveRole(roles: List<String>): MembershipTier {
        return if (roles.any { it in FULL_ACCESS_ROLES || MEMBER_PATTERNS.any { p -> p.matches(it) } }) {
            MembershipTier.MEMBER
        } else if (roles.contains("SA2020_ABO")) {
            MembershipTier.ABO
        } else {
            MembershipTier.FAN
        }
    }

}
