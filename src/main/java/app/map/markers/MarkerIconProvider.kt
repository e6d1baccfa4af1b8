/*
 * Builds map marker drawables. Most full-size markers are a tinted copy of the big white pin, with
 * a type icon layered into its upper circle by overlayIcon. Small markers are tinted copies of the
 * small pin and carry no icon. Destinations with several disciplines use the rainbow pins instead
 * of a tinted pin. When a resource can't be loaded or cast, the marker getters fall back to
 * placeholderMarker, so callers receive a Drawable rather than null.
 */
package app.map.markers

import android.content.Context
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.LayerDrawable
import android.graphics.drawable.ShapeDrawable
import android.util.Size
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import app.discipline.disciplineColorResId
import app.discipline.largeTypeIconId
import app.discipline.tintDrawable
import ch.sac.shared.database.DestinationType
import ch.sac.shared.database.Discipline
import ch.sac.shared.map.layers.SkitourenguruIconType
import ch.sac_cas.R
import kotlin.math.roundToInt

/**
 * Creates pin-shaped icons that can be used as markers.
 */

class MarkerIconProvider(val context: Context) {

    /**
     * The marker getters return this tiny 1x1 shape whenever building a marker fails, instead of
     * returning null.
     */
    val placeholderMarker = ShapeDrawable().apply {
        intrinsicHeight = 1
        intrinsicWidth = 1
    }

    //small markers don't contain an icon
    val smallMarker: Drawable? =
        ContextCompat.getDrawable(context, R.drawable.ic_marker_small_white)
    /**
     * The rainbow pins are used without tinting. The small one is returned as the same shared
     * instance on every call, not as a copy.
     */
    val smallRainbowMarker: Drawable? =
        ContextCompat.getDrawable(context, R.drawable.ic_marker_small_rainbow)
    val bigMarker: Drawable? =
        ContextCompat.getDrawable(context, R.drawable.ic_marker_big_white)
    val bigRainbowMarker: Drawable? =
        ContextCompat.getDrawable(context, R.drawable.ic_marker_big_rainbow)

    /**
     * markerColor is a color resource id passed to getTintedBaseMarker, not a color value, and
     * iconId is a drawable resource id.
     */
    fun createMarker(iconId: Int, markerColor: Int): Drawable {
        val baseMarker = getTintedBaseMarker(markerColor) ?: return placeholderMarker
        return overlayIcon(baseMarker, iconId) ?: placeholderMarker
    }

    fun getDisciplineMarker(
        destinationType: DestinationType,
        disciplines: Set<Discipline>,
        isMini: Boolean
    ): Drawable {
        // More than one discipline picks a rainbow pin. Otherwise the set must not be empty,
        // because first() throws NoSuchElementException on an empty set.
        val isMultiDiscipline = disciplines.size > 1
        return if (isMini) {
            if (isMultiDiscipline)
                smallRainbowMarker ?: placeholderMarker
            else
                getTintedSmallMarker(disciplines.first().disciplineColorResId()) ?: placeholderMarker
        } else {
            val baseMarker = if (isMultiDiscipline)
                bigRainbowMarker ?: return placeholderMarker
            else
                getTintedBaseMarker(disciplines.first().disciplineColorResId())
                    ?: return placeholderMarker
            // The overlaid icon comes from the destination type, while the pin color comes from
            // the single discipline.
            overlayIcon(baseMarker, destinationType.largeTypeIconId()) ?: placeholderMarker
        }
    }

    fun getHutMarker(isMini: Boolean, isSacHut: Boolean): Drawable {
        val hutColor = if (isSacHut) R.color.hut_sac else R.color.hut_private
        if (isMini) {
            return getTintedSmallMarker(hutColor) ?: placeholderMarker
        } else {
            val baseMarker = getTintedBaseMarker(hutColor) ?: return placeholderMarker
            return overlayIcon(baseMarker, DestinationType.HUT.largeTypeIconId()) ?: placeholderMarker
        }
    }

    fun getDestinationMarker(
        destinationType: DestinationType,
        disciplines: Set<Discipline>,
        isMini: Boolean,
        isSacHut: Boolean?
    ): Drawable {
        return if (destinationType == DestinationType.HUT)
            // A null isSacHut is treated the same as false, so the hut gets the private-hut color.
            getHutMarker(isMini, isSacHut == true)
        else
            getDisciplineMarker(destinationType, disciplines, isMini)
    }

    fun getProtectionRuleMarker(): Drawable {
        val baseMarker = getTintedBaseMarker(R.color.schutzbestimmungen_medium)
            ?: return placeholderMarker
        return overlayIcon(baseMarker, R.drawable.ic_protection_rule) ?: placeholderMarker
    }

    fun getPublicTransportMarker(identifier: String): Drawable {
        val baseMarker = getTintedBaseMarker(R.color.public_transport) ?: return placeholderMarker
        // Identifiers are matched exactly and case-sensitively. Any value not listed returns the
        // placeholder, and the tinted pin built above is discarded.
        val iconId = when (identifier) {
            "chairlift" -> R.drawable.ic_public_transport_chairlift
            "gondola" -> R.drawable.ic_public_transport_gondola
            "rackralway" -> R.drawable.ic_public_transport_rackralway
            "train" -> R.drawable.ic_public_transport_train
            "metro" -> R.drawable.ic_public_transport_metro
            "funicular" -> R.drawable.ic_public_transport_funicular
            "tram" -> R.drawable.ic_public_transport_tram
            "lift" -> R.drawable.ic_public_transport_lift
            "boat" -> R.drawable.ic_public_transport_boat
            "bus" -> R.drawable.ic_public_transport_bus
            "gondola-lift" -> R.drawable.ic_public_transport_gondola_lift
            else -> return placeholderMarker
        }
        return overlayIcon(baseMarker, iconId) ?: placeholderMarker
    }

    fun getSituationWarningMarker(): Drawable {
        val baseMarker = getTintedBaseMarker(R.color.sac_medium) ?: return placeholderMarker
        return overlayIcon(baseMarker, R.drawable.ic_situation_warning) ?: placeholderMarker
    }

    fun getSkitourenguruMarker(iconType: SkitourenguruIconType, isValid: Boolean): Drawable {
        // These icons are drawn on their own with no pin behind them. Because the when has no else
        // branch, it must cover every value of the enum.
        val iconId = when (iconType) {
            SkitourenguruIconType.RISK_LOW -> if (isValid) R.drawable.ic_skitourenguru_risk_low
            else R.drawable.ic_skitourenguru_risk_low_invalid

            SkitourenguruIconType.RISK_MID -> if (isValid) R.drawable.ic_skitourenguru_risk_mid
            else R.drawable.ic_skitourenguru_risk_mid_invalid

            SkitourenguruIconType.RISK_HIGH -> if (isValid) R.drawable.ic_skitourenguru_risk_high
            else R.drawable.ic_skitourenguru_risk_high_invalid

        }
        return ContextCompat.getDrawable(context, iconId) ?: placeholderMarker
    }

    fun getZallarixMarker(): Drawable {
        val baseMarker = getTintedBaseMarker(R.color.zallarix) ?: return placeholderMarker
        return overlayIcon(baseMarker, R.drawable.logo_zallarix_marker) ?: placeholderMarker
    }

    fun overlayIcon(baseMarker: Drawable, typeIconId: Int): Drawable? {
        val icon = ContextCompat.getDrawable(context, typeIconId) ?: return null
        val iconSize = Size(icon.intrinsicWidth , icon.intrinsicHeight)
        val pinSize = Size(baseMarker.intrinsicWidth, baseMarker.intrinsicHeight)
        // Centers the icon horizontally. Integer division truncates, so with a 41-wide pin and a
        // 20-wide icon the offset is 10, which leaves 11 pixels on the right.
        val iconOffsetStart = (pinSize.width - iconSize.width) / 2
        // make the icon fit into the circle of the pin
        val circleDiameter = (pinSize.height / 2) * 0.85
        // For a 40x60 pin and a 20x20 icon, circleDiameter is 25.5 and the offset is (25.5 - 20) /
        // 2 = 2.75, rounded to 3 below. An icon taller than the circle gets a negative offset.
        val iconOffsetTop = (circleDiameter - iconSize.height) / 2
        // Layer 0 is the pin at its own size. Layer 1 is the icon, placed by its start and top
        // insets. The start inset follows layout direction, so in right-to-left layouts it is
        // measured from the right edge.
        return LayerDrawable(arrayOf(baseMarker, icon)).apply {
            setLayerSize(0, pinSize.width, pinSize.height)
            setLayerSize(1, iconSize.width, iconSize.height)
            setLayerInsetStart(1, iconOffsetStart)
            setLayerInsetTop(1, iconOffsetTop.roundToInt())
        }
    }

    fun getTintedBaseMarker(
        @ColorRes colorId: Int
    ): Drawable? {
        // newDrawable().mutate() gives a copy with its own state, so tinting it does not change
        // bigMarker or markers built earlier. A null bigMarker or a missing constant state yields
        // null.
        val marker = bigMarker?.constantState?.newDrawable(context.resources)?.mutate()
        return marker?.let { it.tintDrawable(context, colorId) }
    }

    fun getTintedSmallMarker(
        @ColorRes colorId: Int
    ): Drawable? {
        val marker = smallMarker?.constantState?.newDrawable(context.resources)?.mutate()
        // setColor is only available on GradientDrawable. If the small pin resource inflates to
        // another type, the cast fails and null is returned. The color is resolved with a null
        // theme.
        return (marker as? GradientDrawable)?.apply {
            setColor(ResourcesCompat.getColor(context.resources, colorId, null))
        }
    }
}
