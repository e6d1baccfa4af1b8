/*
 * Wraps a drawable id; the default 0 means no drawable was resolved.
 */
package app.navigation

import androidx.annotation.DrawableRes

data class IconResource(@DrawableRes val resourceId: Int = 0) {
    companion object
}
