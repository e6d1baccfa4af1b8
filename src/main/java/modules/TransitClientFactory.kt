package modules

import android.content.Context
import sdk.ViadiSdk

object TransitClientFactory {
    // The transit server (the stand-in) needs no key.
    private const val API_KEY = ""

    @JvmStatic
    fun provide(context: Context): ViadiSdk = ViadiSdk.Builder(context, API_KEY).build()
}
