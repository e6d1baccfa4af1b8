package profile.ui

/**
 * Receives the clicks of the profile screen; the host decides what each one opens.
 */
interface ProfileCallback {
    fun onLoginClicked()

    fun onBecomeSacMemberClicked()

    fun onImprintClicked()

    fun onAccountTypeSubscriptionClicked()

    fun onFaqClicked()

    fun onShareAppClicked()

    fun onLogoutClicked()

    fun onLanguageSettingsClicked()

    fun onFeedbackClicked()

    fun onDeleteAccountClicked()

    fun onOfflineAnalysisSettingsClicked()
}
