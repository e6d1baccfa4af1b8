/*
 * Forwards app analytics events to Firebase Analytics by name and bundle, and logs screen views
 * carrying the screen name, fragment class and the destination's arguments.
 */
package app.discipline

import app.navigation.AnalyticsEvent
import app.navigation.Destination2
import androidx.fragment.app.Fragment
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.analytics.ktx.logEvent
import kotlin.reflect.KClass

fun FirebaseAnalytics.logEvent(event: AnalyticsEvent) {
    this.logEvent(event.name, event.toBundle())
}

fun <T : Fragment> FirebaseAnalytics.logScreenView(screen: Destination2, screenClass: KClass<T>) {
    logEvent(FirebaseAnalytics.Event.SCREEN_VIEW) {
        param(FirebaseAnalytics.Param.SCREEN_NAME, screen.name)
        // qualifiedName is null for local or anonymous classes, so passing one throws here.
        param(FirebaseAnalytics.Param.SCREEN_CLASS, screenClass.qualifiedName!!)
        // Each destination argument becomes an extra event parameter, keyed as getArguments
        // returns it.
        for ((key, value) in screen.getArguments()) {
            param(key, value)
        }
    }
}
