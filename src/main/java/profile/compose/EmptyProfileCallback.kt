/*
 * Supplies a ProfileCallback whose overridden handlers each return Unit and do nothing. The
 * profile composables can then be shown with taps that have no effect; ProfileScreen.kt exposes it
 * as noOpCallback.
 */
package profile.compose

import profile.ui.ProfileCallback

object EmptyProfileCallback : ProfileCallback {
    override fun onLoginClicked() = Unit

    override fun onBecomeSacMemberClicked() = Unit

    override fun onImprintClicked() = Unit

    override fun onAccountTypeSubscriptionClicked() = Unit

    override fun onFaqClicked() = Unit

    override fun onShareAppClicked() = Unit

    override fun onLogoutClicked() = Unit

    override fun onLanguageSettingsClicked() = Unit

    override fun onFeedbackClicked() = Unit

    override fun onDeleteAccountClicked() = Unit

    override fun onOfflineAnalysisSettingsClicked() = Unit
}
