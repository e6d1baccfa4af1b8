/*
 * Lists the onboarding screens, each with its preference key and a half-open version-code range
 * (fromVersion inclusive, toVersion exclusive) in which it is shown.
 */
package ch.sac.feature.onboarding

enum class OnboardingType(
    val preferenceKey: String,
    val fromVersion: Int = 0,
    val toVersion: Int = Integer.MAX_VALUE,
) {
    INITIAL("KEY_ONBOARDING_COMPLETED"),
    V2("KEY_UPDATEBOARDING_V2_COMPLETED", 1020000, 1030000),
    ;

    companion object {

        val visibleTypes: List<OnboardingType>
            get() {
                // version code of the running app
                val versionCode = 1040100
                val list: MutableList<OnboardingType> = ArrayList()
                for (type in values()) {
                    // With versionCode 1040100, INITIAL (0 up to Integer.MAX_VALUE) is kept. V2 is
                    // dropped because 1040100 is not below 1030000.
                    if (type.fromVersion <= versionCode && versionCode < type.toVersion) {
                        list.add(type)
                    }
                }
                return list
            }

        /**
         * Matches the enum name exactly, and a null or unknown name gives INITIAL.
         */
        fun fromName(name: String?): OnboardingType =
            values().filter { it.name == name }.singleOrNull() ?: INITIAL
    }
}
