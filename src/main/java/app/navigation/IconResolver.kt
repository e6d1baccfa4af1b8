package app.navigation

import android.content.Context

abstract class IconResolver(private val prefix: String?, vararg val replacements: Pair<String, String>) {
    // Builds the drawable name from the prefix and the normalized icon name and looks it up by name.
    open fun resolveIcon(context: Context, iconName: String?): IconResource {
        // A null or blank name returns IconResource() with id 0 and skips the lookup.
        val resourceName = iconName?.takeIf { it.isNotBlank() }?.let { iconName ->
            buildString {
                // The prefix is joined directly to the name, with no separator.
                prefix?.let { append(it.trim().lowercase()) }
                // Replacements run in order on the previous result. For example, with "-" to "_",
                // "Hut-Open" becomes "hut_open".
                append(replacements.fold(iconName) { acc, (oldValue, newValue) ->
                    acc.replace(oldValue, newValue)
                }.trim().lowercase())
            }
        } ?: return IconResource()
        // getIdentifier returns 0 for unknown names, so a missing drawable also yields id 0.
        val resourceId = context.resources.getIdentifier(resourceName, "drawable", context.packageName)
        return IconResource(resourceId)
    }

    class DashUnderscoreIconResolver : IconResolver(null, "-" to "_")
}
