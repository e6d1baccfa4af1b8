package app.tabs

import app.ui.BaseFragment
import ch.sac.feature.tours.map.MapFragment
import kotlin.reflect.KClass

/**
 * Enum defining all tabs in the application with their associated fragment and configuration.
 */
enum class SacTab(
    val tabIndex: Int,
    val fragmentClass: KClass<out BaseFragment<*>>,
    val fragmentTag: String
) {
    MAP(
        tabIndex = 0,
        fragmentClass = MapFragment::class,
        fragmentTag = MapFragment.TAG
    );

    companion object {
        /**
         * Looks up by tabIndex, not by ordinal. Returns null when no tab has that index.
         */
        fun fromIndex(index: Int): SacTab? = values().firstOrNull { it.tabIndex == index }
    }
}
