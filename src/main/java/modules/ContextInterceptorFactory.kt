/*
 * Builds a UserAgentInterceptor whose value comes from UserAgentProvider for the given context.
 */
package modules

import android.content.Context
import network.UserAgentInterceptor
import network.UserAgentProvider

object ContextInterceptorFactory {
    @JvmStatic
    fun provide(context: Context): UserAgentInterceptor = UserAgentInterceptor(UserAgentProvider.getUserAgent(context))
}
