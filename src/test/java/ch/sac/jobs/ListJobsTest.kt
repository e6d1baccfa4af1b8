package ch.sac.jobs

import android.net.Uri
import app.di2.AppComponents
import ch.sac.SacApplication
import ch.sac.onDevice
import ch.sac.server.Server
import java.net.HttpURLConnection
import java.net.URL
import net.openid.appauth.AuthState
import net.openid.appauth.AuthorizationServiceConfiguration
import net.openid.appauth.GrantTypeValues
import net.openid.appauth.TokenRequest
import net.openid.appauth.TokenResponse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import token.TokenManager

@RunWith(RobolectricTestRunner::class)
class ListJobsTest {
    /**
     * Signs [user] in where the browser sign-in ends: the server stand-in's authorize and token
     * endpoints issue the tokens, and the app's AuthStore (from its graph) takes them.
     * To be swapped for the real sign-in through the device once that works.
     */
    private fun signIn(server: Server, user: String = "fan"): String {
        // other test runs on this machine may hold the port for a while
        for (i in 1..100) try { server.start(8765); break } catch (e: java.net.BindException) { Thread.sleep(2000) }
        try {
            val base = server.baseUrl
            val redirect = Uri.parse("${TokenManager.REDIRECT_SCHEME}:/oauth2redirect")
            val authorize = URL("${base}oauth2/authorize?client_id=${TokenManager.CLIENT_ID}&response_type=code&login_hint=$user&redirect_uri=$redirect")
                .openConnection() as HttpURLConnection
            authorize.instanceFollowRedirects = false
            val code = Uri.parse(authorize.getHeaderField("Location")).getQueryParameter("code")!!
            val config = AuthorizationServiceConfiguration(Uri.parse("${base}oauth2/authorize"), Uri.parse("${base}oauth2/token"))
            val request = TokenRequest.Builder(config, TokenManager.CLIENT_ID).setGrantType(GrantTypeValues.AUTHORIZATION_CODE)
                .setAuthorizationCode(code).setRedirectUri(redirect).build()
            val token = URL(request.configuration.tokenEndpoint.toString()).openConnection() as HttpURLConnection
            token.doOutput = true
            token.outputStream.use { out -> out.write(request.requestParameters.entries.joinToString("&") { "${it.key}=${Uri.encode(it.value)}" }.toByteArray()) }
            val response = TokenResponse.Builder(request).fromResponseJsonString(token.inputStream.reader().readText()).build()
            val graph = (RuntimeEnvironment.getApplication() as SacApplication).generatedComponent() as AppComponents.SingletonComponentImpl
            graph.authStore.get().write(AuthState(config).apply { update(response, null) })
            return response.accessToken!!
        } finally {
            server.stop()
        }
    }

    /** What another device of the same user sends: puts [routeId] on the user's first list. */
    private fun watchRoute(server: Server, token: String, routeId: Long) {
        server.start(8765)
        try {
            val c = URL("${server.baseUrl}v1/merkliste/item?routeId=$routeId").openConnection() as HttpURLConnection
            c.requestMethod = "POST"
            c.setRequestProperty("Authorization", "Bearer $token")
            check(c.responseCode == 200)
        } finally {
            server.stop()
        }
    }

    @Test
    fun watchlistsAreListedCreatedRenamedAndDeleted() {
        val server = Server()
        watchRoute(server, signIn(server), 101)
        val out = onDevice(
            "tap Lists", "wait Watchlist (1)", "screen",
            "tap New list", "type Alps", "tap Create", "wait Alps (0)",
            "tap List options", "tap Rename", "type Summits", "tap Save", "wait Summits (1)",
            "tap Remove from list", "wait Summits (0)",
            "tap List options", "tap Delete", "tap Delete", "screen",
            server = server,
        )
        println("OUT>>\n" + out.joinToString("\n"))
        assertTrue(out.joinToString("\n"), out.containsAll(listOf("shown Watchlist (1)", "From the Schwägalp over Tierwis", "shown Alps (0)", "shown Summits (1)", "shown Summits (0)")))
        val end = out.takeLastWhile { it != "tapped Delete" }
        assertTrue(out.joinToString("\n"), "Alps (0)" in end && end.none { it.startsWith("Summits") })
    }
}
