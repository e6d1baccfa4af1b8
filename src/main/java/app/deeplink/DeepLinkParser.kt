/*
 * Turns a deep-link URI into a DeepLinkTarget by reading an id and an optional discipline from
 * fixed path positions chosen by the segment count. parseId pulls the number out of a slug-like
 * segment, and findDiscipline matches the discipline segment against the localized names that
 * getLocalizedDisciplines builds per language. Nothing is kept between calls except the compiled
 * regex.
 */
package app.deeplink

import android.content.Context
import android.net.Uri
import app.discipline.ContextLocale
import ch.sac.shared.database.Discipline
import ch.sac_cas.R

class DeepLinkParser {

    fun parseTarget(context: Context, uri: Uri): DeepLinkTarget? {
        // A null path yields null; an empty path splits into one empty segment and falls to the
        // else branch.
        val segments = uri.path?.trim('/')?.split("/") ?: return null
        return when {
            // Route with discipline
            segments.size >= 6 -> {
                // Segments past the sixth are ignored. A missing or zero id drops the whole link,
                // while an unmatched discipline segment only leaves the discipline null.
                val routeId = parseId(segments[5]).takeIf { it > 0L } ?: return null
                val discipline = findDiscipline(context, segments[4])
                DeepLinkTarget.Route(routeId, discipline)
            }

            // Destination with discipline
            segments.size == 5 -> {
                val tourId = parseId(segments[3]).takeIf { it > 0L } ?: return null
                val discipline = findDiscipline(context, segments[4])
                DeepLinkTarget.TourDestination(tourId, discipline)
            }

            // Destination without discipline
            segments.size == 4 -> {
                val tourId = parseId(segments[3]).takeIf { it > 0L } ?: return null
                DeepLinkTarget.TourDestination(tourId)
            }

            else -> null
        }
    }

    private fun findDiscipline(context: Context, urlSegment: String): Discipline? {
        // The first language whose map holds the exact segment wins, so a name shared by two
        // languages resolves through the earlier one.
        for (lang in listOf("de", "fr", "it", "en")) {
            val localized = ContextLocale.localizedContext(context, lang)
            val disciplines = getLocalizedDisciplines(localized)
            val discipline = disciplines[urlSegment]
            if (discipline != null) return discipline
        }
        return null
    }

    // The id is the last run of digits in the segment; 0 when there is none.
    private fun parseId(param: String): Long {
        // For example, "piz-9-tour-123" gives 123. A digit run outside the Long range gives 0.
        return lastNumberPattern.find(param)?.groupValues?.lastOrNull()?.toLongOrNull() ?: 0L
    }

    internal fun getLocalizedDisciplines(context: Context): Map<String, Discipline> {
        return mapOf(
            context.getString(R.string.deeplink_discipline_bergwandern) to Discipline.BERGWANDERN,
            context.getString(R.string.deeplink_discipline_hochtouren) to Discipline.HOCHTOUREN,
            context.getString(R.string.deeplink_discipline_klettern) to Discipline.SPORTKLETTERN,
            context.getString(R.string.deeplink_discipline_alpinklettern) to Discipline.ALPINKLETTERN,
            context.getString(R.string.deeplink_discipline_via_ferrata) to Discipline.VIA_FERRATA,
            context.getString(R.string.deeplink_discipline_skitouren) to Discipline.SKITOUREN,
            context.getString(R.string.deeplink_discipline_schneeschuhtouren) to Discipline.SCHNEESCHUHTOUREN,
        )
    }

    companion object {
        /**
         * Matches a digit run with no digit anywhere after it, that is, the last number in the
         * string.
         */
        private val lastNumberPattern = Regex("(\\d+)(?!.*\\d)")
    }
}
