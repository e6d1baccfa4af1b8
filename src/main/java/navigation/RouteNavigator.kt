package navigation

/**
 * Opens what the route screen links to outside the app.
 */
interface RouteNavigator {
    fun openUrl(url: String)
}
