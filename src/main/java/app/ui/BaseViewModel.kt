package app.ui

import androidx.lifecycle.ViewModel
import com.google.firebase.crashlytics.FirebaseCrashlytics
import app.error.AuthorizationWrapperException
import fm.l_2
import kotlinx.coroutines.flow.f_2
import app.navigation.ValueHolder
import net.openid.appauth.b_2

/**
 * Base class for view models used in this application. By sharing this, all view models can
 * propagate authorization exceptions to their views.
 */
abstract class BaseViewModel : ViewModel() {
    private val sessionExpiredChannel = ValueHolder<Boolean>()

    /**
     * Notified when the tokens used for authorization expired and cannot be refreshed anymore.
     */
    val sessionExpiredFlow: f_2<Boolean> = sessionExpiredChannel.asFlow()

    /**
     * If an authorization error occurred and the session expired, notifies the views that the user
     * should login again by emitting on [sessionExpiredFlow].
     */
    fun handleError(e: Exception) {
        when {
            // Every wrapped authorization exception except the b_2.b_3.d value ends the session.
            e is AuthorizationWrapperException && e.authorizationException != b_2.b_3.d -> {
                FirebaseCrashlytics.getInstance().recordException(e)
                sessionExpiredChannel.value = true
            }
            // Only codes 401 and 403 end the session; any other l_2, and any other exception type,
            // is ignored without recording.
            e is l_2 -> if (e.a() == 401 || e.a() == 403) {
                FirebaseCrashlytics.getInstance().recordException(e)
                sessionExpiredChannel.value = true
            }
        }
    }
}
