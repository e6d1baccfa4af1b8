package ch.sac.shared.database

/** String in multiple languages. */
data class LocalizedString(
    var de: String?,
    var en: String?,
    var fr: String?,
    var it: String?,
)
