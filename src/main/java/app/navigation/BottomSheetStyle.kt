package app.navigation

/**
 * Look of a bottom sheet.
 */
enum class BottomSheetStyle {
    HOME,
}
