/*
 * Actions the initial onboarding screen reports back to its host.
 */
package app.onboarding.ui

internal interface OnboardingActions {
    fun onContinue()
    fun setAnalyticsEnabled(enabled: Boolean)
    fun openPrivacyPolicy()
    fun openTermsConditions()
    fun openDisclaimer()
}
