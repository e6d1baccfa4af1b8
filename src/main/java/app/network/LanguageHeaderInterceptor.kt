package app.network

import android.content.Context
import app.preferences.UserPreferences
import ch.sac_cas.R
import okhttp3.Interceptor
import okhttp3.Response

/**
 * Sets Accept-Language to the language chosen in the app, or the device's app language when none
 * was chosen. A header the request already carries is kept.
 */
class LanguageHeaderInterceptor(
    private val context: Context,
    private val userPreferences: UserPreferences,
) : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        if (request.header("Accept-Language") != null) return chain.proceed(request)
        val language = userPreferences.appLanguageKey ?: context.getString(R.string.language_key)
        return chain.proceed(request.newBuilder().header("Accept-Language", language).build())
    }
}
