package modules

import android.content.Context
import app.network.NetworkSettings
import authstore.AuthStore
import java.net.HttpURLConnection
import java.net.URL
import net.openid.appauth.AppAuthConfiguration
import net.openid.appauth.AuthorizationService
import net.openid.appauth.connectivity.ConnectionBuilder
import net.openid.appauth.connectivity.DefaultConnectionBuilder

object AuthorizationServiceFactory {
    private const val TIMEOUT_MILLIS = 15_000

    // The sign-in server is reached over plain http on this machine, which AppAuth's default
    // connection builder and issuer check refuse; they are relaxed only while the sign-in
    // provider's setting is a plain http address.
    private val plainHttp = NetworkSettings.AUTH_BASE_URL.startsWith("http://")

    private val connectionBuilder = ConnectionBuilder { uri ->
        (URL(uri.toString()).openConnection() as HttpURLConnection).apply {
            connectTimeout = TIMEOUT_MILLIS
            readTimeout = TIMEOUT_MILLIS
            instanceFollowRedirects = false
        }
    }

    @JvmStatic
    fun provide(context: Context, authStore: AuthStore): AuthorizationService =
        AuthorizationService(
            context,
            AppAuthConfiguration.Builder()
                .setConnectionBuilder(if (plainHttp) connectionBuilder else DefaultConnectionBuilder.INSTANCE)
                .setSkipIssuerHttpsCheck(plainHttp)
                .build()
        )
}
