/*
 * Membership levels, each flagged with whether it is a paid tier.
 */
package app.profile

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = false)
enum class MembershipTier(val isPaid: Boolean) {
    FAN(false),
    ABO(true),
    MEMBER(true);
}
