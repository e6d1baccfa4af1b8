/*
 * Contract through which an onboarding screen reports continue taps and checkbox changes.
 */
package onboarding

interface OnboardingCallbacks {
    fun onContinue()
    fun onCheckedChange(checked: Boolean)
}
