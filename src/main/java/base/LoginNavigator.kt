package base

/**
 * The actions of the login screen.
 */
interface LoginNavigator {
    fun onLogin()

    fun onSkip()

    fun onSacMembershipClick()

    fun onSubscriptionsClick()
}
