/*
 * Builds a new AppInitializer from the context and the offline HTTP client on each call.
 * @JvmStatic lets Java call it without INSTANCE.
 */
package modules

import android.content.Context
import okhttp3.OkHttpClient
import startup.AppInitializer

object AppInitializerFactory {
    @JvmStatic
    fun provide(context: Context, offlineHttpClient: OkHttpClient): AppInitializer = AppInitializer(context, offlineHttpClient)
}
