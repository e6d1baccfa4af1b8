package ralnerio

/**
 * Receives the user's consent on the tour report legal screen.
 */
interface LegalCallbacks {
    fun onAcceptClicked()
}
