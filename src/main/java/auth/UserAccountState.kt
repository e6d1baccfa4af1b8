/*
 * Account flags with defaults; isPaidAccount only returns hasPaidAccount.
 */
package auth

data class UserAccountState(
    val isLoggedIn: Boolean = false,
    val hasPaidAccount: Boolean = false,
    val isLoading: Boolean = false,
) {
    fun isPaidAccount(): Boolean = hasPaidAccount
}
