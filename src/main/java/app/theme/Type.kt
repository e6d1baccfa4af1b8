/*
 * Builds the app's text styles from bodyTextStyle with copy, so most styles keep its colour and
 * change only size, line height, weight or family. The transform functions each return a new
 * style. The objects and aliases further down give the same styles to screens under other names. A
 * change to bodyTextStyle reaches every style derived from it, except for the attributes a style
 * overrides.
 */
package app.theme

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.sp
import ch.sac_cas.R

/**
 * Only the bold face is registered in this family. That is why the bold transforms set both the
 * family and FontWeight.Bold.
 */
val HindBold = FontFamily(Font(R.font.hind_bold, FontWeight.Bold))

// Base styles
val bodyTextStyle = TextStyle(color = PrimaryTextColor, fontSize = 16.sp, lineHeight = 22.sp)
/**
 * Keeps body's PrimaryTextColor and changes only the sizes, to 13sp on an 18sp line.
 */
val SmallTextStyle = bodyTextStyle.copy(fontSize = 13.sp, lineHeight = 18.sp)
/**
 * Overrides the colour as well, so captions come out as secondaryTextColor at 12/16sp.
 */
val captionStyle = bodyTextStyle.copy(color = secondaryTextColor, fontSize = 12.sp, lineHeight = 16.sp)
val labelTextStyle = bodyTextStyle.copy(fontSize = 14.sp, lineHeight = 18.sp)
val subtitleTextStyle = bodyTextStyle.copy(fontSize = 18.sp, lineHeight = 24.sp)
val titleTextStyle = bodyTextStyle.copy(fontFamily = HindBold, fontWeight = FontWeight.Bold, fontSize = 22.sp, lineHeight = 28.sp)
/**
 * Subtitle sizes (18/24sp) in the bold family.
 */
val sectionTitleStyle = subtitleTextStyle.copy(fontFamily = HindBold, fontWeight = FontWeight.Bold)
/**
 * A SpanStyle rather than a TextStyle, so it styles parts of an annotated string: primaryColor and
 * underlined.
 */
val linkSpanStyle = SpanStyle(color = primaryColor, textDecoration = TextDecoration.Underline)

// Transforms
fun TextStyle.bold() = copy(fontFamily = HindBold, fontWeight = FontWeight.Bold)
/**
 * bold(style) and the extension TextStyle.bold() would both compile to a static bold(TextStyle) in
 * the file class on the JVM. The JvmName keeps them apart, and emphasizedOf does the same below.
 */
@JvmName("boldOf")
fun bold(style: TextStyle) = style.bold()
/**
 * emphasized, highlighted and buttonStyle all give exactly the same result as bold.
 */
fun TextStyle.emphasized() = bold()
@JvmName("emphasizedOf")
fun emphasized(style: TextStyle) = style.emphasized()
fun TextStyle.highlighted() = bold()
fun buttonStyle(style: TextStyle) = style.bold()
/**
 * Setting the family to null drops HindBold, so the text uses the family the style would otherwise
 * fall back to.
 */
fun TextStyle.normal() = copy(fontFamily = null, fontWeight = FontWeight.Normal)
/**
 * The same sizes as subtitleTextStyle, keeping the receiver's colour, weight and family.
 */
fun TextStyle.large() = copy(fontSize = 18.sp, lineHeight = 24.sp)
fun TextStyle.themed() = copy(color = PrimaryTextColor)
/**
 * Changes only the weight. The family stays, so a HindBold style keeps its single bold face.
 */
fun light(style: TextStyle) = style.copy(fontWeight = FontWeight.Light)
fun secondary(style: TextStyle) = style.copy(color = secondaryTextColor)
fun withColor(textStyle: TextStyle, color: Color) = textStyle.copy(color = color)
fun destructive(style: TextStyle) = style.copy(color = destructiveColor)
fun underlined(style: TextStyle) = style.copy(textDecoration = TextDecoration.Underline)
fun labelStyleOf(style: TextStyle) = style.copy(fontSize = labelTextStyle.fontSize, lineHeight = labelTextStyle.lineHeight)
/**
 * Values set in style win over body's: textStyle(TextStyle(fontSize = 20.sp)) has body's colour
 * and 22sp line height at 20sp. AppTypography.textStyle and AppTextStyles.textStyle call this
 * function.
 */
fun textStyle(style: TextStyle) = bodyTextStyle.merge(style)
/**
 * Returns body with the receiver as its colour. Color.error below returns body in the palette
 * error colour.
 */
fun Color.normal() = bodyTextStyle.copy(color = this)
fun Color.error() = bodyTextStyle.copy(color = DisciplineColorPalette.error())

// Other names of the base styles
@get:JvmName("getBodyTextStyleUpper")
val BodyTextStyle = bodyTextStyle
val bodyStyle = bodyTextStyle
val bodyMedium = bodyTextStyle
val baseTextStyle = bodyTextStyle
val linkTextStyle = bodyTextStyle
val descriptionTextStyle = bodyTextStyle
/**
 * Body with the large sizes: 18sp on a 24sp line, in PrimaryTextColor.
 */
val bodyLarge = bodyTextStyle.large()
val SecondaryTextStyle = secondary(bodyTextStyle)
val detailTextStyle = secondary(SmallTextStyle)
val validityTextStyle = secondary(SmallTextStyle)
/**
 * The small sizes (13/18sp) in white, made bold.
 */
val BadgeTextStyle = SmallTextStyle.copy(color = textColorInverted).bold()
val labelStyle = labelTextStyle
val titleStyle = titleTextStyle
@get:JvmName("getTitleTextStyleUpper")
val TitleTextStyle = titleTextStyle
val HeaderTextStyle = titleTextStyle
val screenTitleStyle = titleTextStyle
val SectionTitleTextStyle = sectionTitleStyle
val descriptionHighlightStyle = SpanStyle(fontFamily = HindBold, fontWeight = FontWeight.Bold)

fun baseTextStyle() = baseTextStyle
fun body() = bodyTextStyle
fun subtitle() = subtitleTextStyle
fun placeholderColor() = secondary(bodyTextStyle)
fun typography() = SacTypography
/**
 * An extension on the SacTypography object, so it is called as SacTypography.appBarTitle() or
 * sacTypography.appBarTitle().
 */
fun SacTypography.appBarTitle() = subtitleTextStyle.bold()

/**
 * Groups the same top-level styles and transforms under names that screens call on this object.
 */
object SacTypography {
    val title = titleTextStyle
    val body = bodyTextStyle
    val bodySmall = SmallTextStyle
    val sectionTitle = sectionTitleStyle
    fun body() = body
    fun bodyStyle() = body
    fun small() = SmallTextStyle
    fun headlineStyle() = titleTextStyle
    fun captionStyle() = app.theme.captionStyle
    fun bold(style: TextStyle) = style.bold()
    fun boldStyle(style: TextStyle) = style.bold()
    fun emphasized(style: TextStyle) = style.emphasized()
    fun accented(style: TextStyle) = style.copy(color = primaryColor)
    // Qualified with the package, so the call goes to the top-level function and not to this
    // member, which would call itself forever. The same is done in AppTypography and
    // AppTextStyles.
    fun secondary(style: TextStyle) = app.theme.secondary(style)
    fun colorStyle(style: TextStyle, color: Color) = withColor(style, color)
}

val sacTypography = SacTypography

object AppTypography {
    fun title() = titleTextStyle
    fun body() = bodyTextStyle
    fun small() = SmallTextStyle
    fun baseTextStyle() = app.theme.baseTextStyle
    fun menuItemStyle() = subtitleTextStyle
    fun textStyle(style: TextStyle) = app.theme.textStyle(style)
    fun secondary(style: TextStyle) = app.theme.secondary(style)
    fun hint(style: TextStyle) = style.copy(color = DisciplineColorPalette.description())
    /**
     * Takes only the caption sizes and keeps the style's other values: the title style becomes
     * 12/16sp but stays bold in its own colour.
     */
    fun caption(style: TextStyle) = style.copy(fontSize = captionStyle.fontSize, lineHeight = captionStyle.lineHeight)
    /**
     * Takes the label sizes, 14/18sp, in the same way.
     */
    fun defaultLabelStyle(style: TextStyle) = labelStyleOf(style)
    fun destructiveVariant(style: TextStyle) = destructive(style)
    fun withColor(textStyle: TextStyle, color: Color) = app.theme.withColor(textStyle, color)
}

/**
 * A third group of aliases. label and label_text are the same label style, and body and
 * default_text are both bodyTextStyle.
 */
object TextStyles {
    val body = bodyTextStyle
    val label = labelTextStyle
    val label_text = labelTextStyle
    val default_text = bodyTextStyle
    val link_span_style = linkSpanStyle
    fun body() = body
    fun bodyStyle() = body
    fun titleStyle() = titleTextStyle
    fun variantOf(style: TextStyle) = secondary(style)
    fun emphasized(style: TextStyle) = style.emphasized()
}

object AppTextStyles {
    fun base() = bodyTextStyle
    fun bannerText() = bodyTextStyle
    fun tabTitle() = bodyTextStyle.bold()
    fun textStyle(style: TextStyle) = app.theme.textStyle(style)
}

object DisciplineTypography {
    val body = bodyTextStyle
    val sectionTitle = sectionTitleStyle
    val linkStyle = linkSpanStyle
}

object DisciplineTextStyles {
    fun primary() = bodyTextStyle
    fun forTitle() = bodyTextStyle.bold()
    fun withColor(textStyle: TextStyle, color: Color) = app.theme.withColor(textStyle, color)
}

object DashboardTextStyles {
    /**
     * Only the key "label" maps to labelTextStyle. Any other key, empty or unknown, gets
     * bodyTextStyle, so defaultTextStyle() is the 14/18sp label style.
     */
    fun defaultStyleKey() = "label"
    fun textStyleFor(key: String) = if (key == "label") labelTextStyle else bodyTextStyle
    fun defaultTextStyle() = textStyleFor(defaultStyleKey())
}

object DashboardTheme {
    fun bodyMedium() = bodyTextStyle
    fun bodySmall() = SmallTextStyle
    fun labelSmall() = captionStyle
    /**
     * Subtitle sizes (18/24sp) in the bold family.
     */
    fun titleMedium() = subtitleTextStyle.bold()
    fun secondaryColor(style: TextStyle) = secondary(style)
    /**
     * Sets FontWeight.Medium but keeps the family. On a HindBold style that family has only its
     * bold face registered.
     */
    fun mediumWeight(style: TextStyle) = style.copy(fontWeight = FontWeight.Medium)
    /**
     * Keeps the style's sizes and changes only the colour, to the palette error.
     */
    fun errorColor(style: TextStyle) = style.copy(color = DisciplineColorPalette.error())
}
