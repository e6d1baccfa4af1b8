package app.ui

import androidx.lifecycle.ViewModel
import com.google.firebase.crashlytics.FirebaseCrashlytics
import app.error.AuthorizationWrapperException
import retrofit2.HttpException
import kotlinx.coroutines.flow.Flow
import app.navigation.ValueHolder
import net.openid.appauth.AuthorizationException

/**
 * Base class for view models used in this application. By sharing this, all view models can
 * propagate authorization exceptions to their views.
 */
abstract class BaseViewModel : ViewModel() {
    private val sessionExpiredChannel = ValueHolder<Boolean>()

    /**
     * Notified when the tokens used for authorization expired and cannot be refreshed anymore.
     */
    val sessionExpiredFlow: Flow<Boolean?> = sessionExpiredChannel.asFlow()

    /**
     * If an authorization error occurred and the session expired, notifies the views that the user
     * should login again by emitting on [sessionExpiredFlow].
     */
    fun handleError(e: Exception) {
        when {
            // Every wrapped authorization exception except the network error value ends the session.
            e is AuthorizationWrapperException && e.authorizationException != AuthorizationException.GeneralErrors.NETWORK_ERROR -> {
                FirebaseCrashlytics.getInstance().recordException(e)
                sessionExpiredChannel.emit(true)
            }
            // Only codes 401 and 403 end the session; any other HttpException, and any other exception type,
            // is ignored without recording.
            e is HttpException -> if (e.code() == 401 || e.code() == 403) {
                FirebaseCrashlytics.getInstance().recordException(e)
                sessionExpiredChannel.emit(true)
            }
        }
    }
}
