package app.network

/**
 * The one place for the server addresses the app calls: the back end, the sign-in provider and
 * the static content. All of them are the server stand-in on this machine.
 */
object NetworkSettings {
    const val SERVER_URL = "http://127.0.0.1:8765/"
    const val API_BASE_URL = SERVER_URL
    const val AUTH_BASE_URL = SERVER_URL
    const val STATIC_CONTENT_URL = SERVER_URL
}
