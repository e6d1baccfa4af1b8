/*
 * Holds the app's Compose colours in three layers. Private base values come first, then
 * DisciplineColorPalette hands them out by role, and top-level vals and functions give the same
 * values further names. Many members just return another member, so a change to a base value
 * reaches every alias. Values written inline, such as the discipline, banner and risk colours,
 * have to be changed where they stand.
 */
package app.theme

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter

// The named colours of res/values/colors.xml, with the same values.
private val SacDark = Color(0xFF7F1D1D)
/**
 * The primary colour. DisciplineColorPalette.primary takes it, and every primary alias in the
 * palette and at top level follows from there.
 */
private val SacMedium = Color(0xFFD0202E)
/**
 * Shared by primaryLight and errorBackground.
 */
private val SacLight = Color(0xFFFBE3E5)
private val Grey300 = Color(0xFFE0E0E0)
private val Grey700 = Color(0xFF616161)
private val Grey800 = Color(0xFF424242)
private val Grey900 = Color(0xFF212121)
/**
 * Used for hut(), sacHut and sacTabColor.
 */
private val HutSac = Color(0xFFA61B29)
private val HutPrivate = Color(0xFF6D4C41)
private val SchutzbestimmungenMedium = Color(0xFF2E7D32)

private val ErrorRed = Color(0xFFB3261E)
private val WarningBackground = Color(0xFFFFE9B3)
private val OpenGreen = Color(0xFF2E7D32)
/**
 * Has the same value as bergwandernColor(), written separately, so changing one leaves the other
 * as it is.
 */
private val PartiallyOpenAmber = Color(0xFFD98E04)

/** The colours of the screens, one object whatever name a screen imports it under. */
object DisciplineColorPalette {
    // Discipline colours: medium and superlight as in colors.xml, plus a dark shade for text.
    fun bergwandernColor() = Color(0xFFD98E04)
    // Each discipline has three functions: the medium colour, a light shade and a dark shade for
    // text.
    fun bergwandernLightColor() = Color(0xFFFDF3DC)
    fun bergwandernDarkColor() = Color(0xFF8A5A00)
    fun hochtourenColor() = Color(0xFF2F6DB5)
    fun hochtourenLightColor() = Color(0xFFE3EDF8)
    fun hochtourenDarkColor() = Color(0xFF1B4375)
    fun kletternColor() = Color(0xFFE0581A)
    fun kletternLightColor() = Color(0xFFFCE8DD)
    fun kletternDarkColor() = Color(0xFF8F3410)
    fun skitourenColor() = Color(0xFF0E8A7E)
    fun skitourenLightColor() = Color(0xFFDDF3F0)
    fun skitourenDarkColor() = Color(0xFF075A52)
    fun schneeschuhtourenColor() = Color(0xFF7B4FB8)
    fun schneeschuhtourenLightColor() = Color(0xFFEFE7F8)
    fun schneeschuhtourenDarkColor() = Color(0xFF4C2D78)
    fun viaFerrataColor() = Color(0xFF5B8C1F)
    fun viaFerrataLightColor() = Color(0xFFEAF3DD)
    fun viaFerrataDarkColor() = Color(0xFF385712)

    // Search categories
    fun hut() = HutSac
    // Search categories pass on to the medium discipline colours, so they follow any change there.
    // Only hut() uses a base value directly.
    fun bergwandern() = bergwandernColor()
    fun hochtouren() = hochtourenColor()
    fun klettern() = kletternColor()
    fun viaFerrata() = viaFerrataColor()
    fun skitouren() = skitourenColor()
    fun schneeschuhtouren() = schneeschuhtourenColor()

    // primary() and the role functions below it that return primary all give this one value.
    val primary = SacMedium
    fun primary() = primary
    val primaryLight = SacLight
    fun onPrimary() = Color.White
    fun standard() = primary
    fun defaultColor() = primary
    fun accent() = primary
    fun enabledColor() = primary
    fun disabledColor() = Grey300
    fun surface() = Color.White
    fun cardBackground() = Color.White
    val contentBackground = Color.White
    fun outline() = Grey700
    fun border() = Grey300
    val divider = Grey300
    fun divider() = divider
    fun dividerColor() = divider
    fun description() = Grey700
    fun textColor() = Grey900
    fun lockedTextColor() = Grey700
    fun icon() = Grey800
    fun iconButton() = Grey800
    fun iconTint() = primary
    fun defaultIconTint() = Grey800
    fun bulletColor() = Grey900
    val progress = primary
    fun progress() = progress
    fun overlay() = Color(0x99000000)
    fun alternative() = Grey700
    fun alternativeRouteColor() = alternative()
    // Replaces the alpha instead of scaling it: rippleColor(c, 0.2f) has alpha 0.2 whatever c's
    // own alpha was. colorWithAlpha at top level works the same way.
    fun rippleColor(color: Color, alpha: Float) = color.copy(alpha = alpha)

    val secondary = Grey700
    val onDark = Color.White
    // White with its alpha set to 0.6.
    val onDarkLight = Color.White.copy(alpha = 0.6f)

    fun error() = ErrorRed
    val errorBackground = SacLight
    fun errorBackground() = errorBackground
    // A tint filter that paints drawn content in ErrorRed. downloadedTint does the same with
    // primary.
    fun errorTint(): ColorFilter? = ColorFilter.tint(ErrorRed)
    fun downloadedTint(): ColorFilter? = ColorFilter.tint(primary)
    fun destructiveColor() = ErrorRed

    // Banners
    fun warningColor() = WarningBackground
    fun protectionColor() = Color(0xFFDCEFD9)
    fun hutInfoColor() = Color(0xFFE3EDF8)

    // Huts
    val sacHut = HutSac
    val nonSacHut = HutPrivate
    fun sacTabColor() = HutSac
    fun defaultTabColor() = HutPrivate
    fun openIconColor() = Color.White
    fun openBackgroundColor() = OpenGreen
    fun partiallyOpenIconColor() = Color.White
    fun partiallyOpenBackgroundColor() = PartiallyOpenAmber
    fun closedIconColor() = Grey700
    fun closedBackgroundColor() = Grey700

    // Tabs
    fun tabRowBackground() = Grey300
    fun tabIndicator() = Color.White
    fun tabSelected() = primary
    fun tabUnselected() = Grey700

    // Avalanche risk on the map
    fun riskLowColor() = Color(0xFF43A047)
    fun riskMidColor() = Color(0xFFFB8C00)
    fun riskHighColor() = Color(0xFFE53935)
    fun riskInvalidColor() = Color(0xFF9E9E9E)
}

/**
 * These top-level aliases are set once when the file is initialised. The ones taken from
 * DisciplineColorPalette hold the palette's values.
 */
val PrimaryTextColor = Grey900
val secondaryTextColor = Grey700
val textColorNeutral = PrimaryTextColor
val textColorInverted = Color.White
val primaryColor = DisciplineColorPalette.primary
val AccentColor = primaryColor
val DefaultDisciplineColor = primaryColor
val ButtonBackgroundColor = primaryColor
val BadgeColor = primaryColor
val disabledColor = DisciplineColorPalette.disabledColor()
val unselectedColor = Grey700
val pressedColor = SacDark
val controlColor = Grey800
val iconColor = Grey800
val IconButtonColor = iconColor
val iconTintColor = iconColor
val labelColor = Grey900
val NeutralGray = Grey300
val borderColor = Grey300
val dividerColor = DisciplineColorPalette.divider
/**
 * dividerColor and DividerColor would both compile to a JVM getter named getDividerColor in the
 * file class. The JvmName renames this one so the two don't clash. SurfaceColor and WarningColor
 * use the same fix.
 */
@get:JvmName("getDividerColorUpper")
val DividerColor = dividerColor
val surfaceColor = Color.White
// The floating search options (sort, filter) lie on it in white
@get:JvmName("getSurfaceColorUpper")
val SurfaceColor = Grey800
val sectionBackgroundColor = Color(0xFFF5F5F5)
val InfoBoxColor = DisciplineColorPalette.hutInfoColor()
val warningColor = Color(0xFFB35C00)
/**
 * Not the same as warningColor above, which is a separate inline text colour. This one is the
 * banner background from the palette.
 */
@get:JvmName("getWarningColorUpper")
val WarningColor = DisciplineColorPalette.warningColor()
val destructiveColor = DisciplineColorPalette.destructiveColor()

/**
 * Functions that return the aliases above.
 */
fun defaultColor() = primaryColor
fun mainColor() = primaryColor
fun iconTint() = iconColor
fun tagBorderColor() = borderColor
/**
 * Sets the alpha to the given value, like rippleColor.
 */
fun colorWithAlpha(color: Color, alpha: Float) = color.copy(alpha = alpha)
