package app.profile

import qg.i_2

@i_2(generateAdapter = false)
enum class MembershipTier(val isPaid: Boolean) {
    /**
     * Only FAN is unpaid; ABO and MEMBER both report isPaid.
     */
    FAN(false),
    ABO(true),
    MEMBER(true);
}
