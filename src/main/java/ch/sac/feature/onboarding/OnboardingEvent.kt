/*
 * Events the onboarding view model sends to its hosting activity.
 */
package ch.sac.feature.onboarding

sealed class OnboardingEvent {

    data class Continue(val nextType: OnboardingType) : OnboardingEvent()

    object Finish : OnboardingEvent()
}
