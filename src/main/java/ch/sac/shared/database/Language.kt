package ch.sac.shared.database

/** Language identifier. */
enum class Language {
    /** German (Deutsch) */
    DE,

    /** French (Français) */
    FR,

    /** Italian (Italiano) */
    IT,

    /** English */
    EN,
}
