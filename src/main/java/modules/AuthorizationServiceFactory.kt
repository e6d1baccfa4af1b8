package modules

import android.content.Context
import authstore.AuthStore
import java.net.HttpURLConnection
import java.net.URL
import net.openid.appauth.AppAuthConfiguration
import net.openid.appauth.AuthorizationService
import net.openid.appauth.connectivity.ConnectionBuilder

object AuthorizationServiceFactory {
    private const val TIMEOUT_MILLIS = 15_000

    // The sign-in server is reached over plain http on this machine, which AppAuth's default
    // connection builder and issuer check refuse.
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
                .setConnectionBuilder(connectionBuilder)
                .setSkipIssuerHttpsCheck(true)
                .build()
        )
}
