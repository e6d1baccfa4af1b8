package app.text

/** Replaces each occurrence of [key] (e.g. "{YEAR}") with [value]. */
fun String.replacePlaceholder(key: String, value: String): String = replace(key, value)
