/*
 * Text helpers that pick the translation of a localized string, parse hex colors and build
 * annotated strings with matched words in bold. localized only fetches the Context from the
 * composition and leaves the work to localize.
 */
package app.discipline

import android.content.Context
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.withStyle
import ch.sac.shared.database.LocalizedString
import ch.sac_cas.R
import java.util.Locale
import markup.toAnnotatedString

fun LocalizedString.localize(context: Context): String {
    val translations = linkedMapOf(
        Locale.GERMAN.language to de,
        Locale.FRENCH.language to fr,
        Locale.ITALIAN.language to it,
        Locale.ENGLISH.language to en,
    )

    // language_key holds the current language code; if that language has no translation, the first
    // non-null one in insertion order (German, French, Italian, English) is used, else an empty
    // string.
    val currentLocale = context.getString(R.string.language_key)
    return translations[currentLocale] ?: translations.values.firstOrNull { it != null } ?: ""
}

@Composable
fun LocalizedString.localized(): String {
    val context = LocalContext.current
    return localize(context)
}

// Hex values without an alpha channel are made fully opaque.
fun String.parseColor(): Color = substringAfter("#").let { hex ->
    Color(
        if (hex.length > 6) {
            hex.toLong(16)
        } else {
            // Six or fewer digits get alpha 0xFF, so "#FF8800" becomes 0xFFFF8800. Longer strings
            // such as "80FF8800" are read as ARGB, and text without '#' is parsed whole.
            hex.toLong(16) or 0xFF000000
        }
    )
}

fun String.replaceFirst(oldValue: String, newValue: String = oldValue): AnnotatedString {
    val startIndex = indexOf(oldValue, ignoreCase = true)
    val endIndex = startIndex + oldValue.length

    // The bold part is newValue as given, so by default "Bern" found by "bern" shows as "bern".
    return if (startIndex >= 0) {
        buildAnnotatedString {
            append(substring(0, startIndex))
            withStyle(SpanStyle(fontWeight = FontWeight.Bold)) {
                append(newValue)
            }
            append(substring(endIndex))
        }
    } else {
        this@replaceFirst.toAnnotatedString()
    }
}

fun String.replaceAll(oldValues: List<String>, newValues: List<String> = oldValues): AnnotatedString {
    var text = this
    if (newValues.size != oldValues.size) return this.toAnnotatedString()

    // Replacements are applied in the order their old values appear in the text.
    val replacementsMap = oldValues.zip(newValues).associateBy { indexOf(it.first, ignoreCase = true) }

    // For example, "Hello World" with ["world", "hello"] gives keys 6 and 0, so hello is handled
    // first.
    val replacements = replacementsMap
        .toSortedMap()
        .map { it.value }

    return buildAnnotatedString {
        replacements.forEach {
            val (oldValue, newValue) = it
            // Each search runs on the text left after the previous match, and whatever tail
            // remains is appended unchanged at the end.
            val startIndex = text.indexOf(oldValue, ignoreCase = true)
            val endIndex = startIndex + oldValue.length

            if (startIndex >= 0) {
                append(text.substring(0, startIndex))
                withStyle(SpanStyle(fontWeight = FontWeight.Bold)) {
                    append(newValue)
                }
                text = text.substring(endIndex)
            }
        }

        append(text)
    }
}
