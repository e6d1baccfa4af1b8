/*
 * Maps each Discipline to its visual and navigation resources: Compose colors from
 * DisciplineColorPalette, color, drawable and string resource ids, and a search category. Every
 * function is an exhaustive when over Discipline, so a new discipline must be added to each one
 * before the code compiles. SPORTKLETTERN and ALPINKLETTERN share their colors, icon and search
 * category, and differ only in their label and deeplink strings.
 */
package app.discipline

import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.compose.ui.graphics.Color
import ch.sac.shared.database.Discipline
import ch.sac.shared.database.MetadataSearchCategory
import ch.sac_cas.R
import app.theme.DisciplineColorPalette

/**
 * Gives the medium tone as a Compose Color; disciplineColorResId gives the R.color *_medium id for
 * callers that need a resource id instead.
 */
fun Discipline.disciplineColor(): Color {
    return when (this) {
        Discipline.BERGWANDERN -> DisciplineColorPalette.bergwandernColor()
        Discipline.HOCHTOUREN -> DisciplineColorPalette.hochtourenColor()
        Discipline.SPORTKLETTERN -> DisciplineColorPalette.kletternColor()
        Discipline.ALPINKLETTERN -> DisciplineColorPalette.kletternColor()
        Discipline.VIA_FERRATA -> DisciplineColorPalette.viaFerrataColor()
        Discipline.SKITOUREN -> DisciplineColorPalette.skitourenColor()
        Discipline.SCHNEESCHUHTOUREN -> DisciplineColorPalette.schneeschuhtourenColor()
    }
}

/**
 * Gives the dark tone from the palette; this file has no resource-id version of it.
 */
fun Discipline.disciplineDarkColor(): Color {
    return when (this) {
        Discipline.BERGWANDERN -> DisciplineColorPalette.bergwandernDarkColor()
        Discipline.HOCHTOUREN -> DisciplineColorPalette.hochtourenDarkColor()
        Discipline.SPORTKLETTERN -> DisciplineColorPalette.kletternDarkColor()
        Discipline.ALPINKLETTERN -> DisciplineColorPalette.kletternDarkColor()
        Discipline.VIA_FERRATA -> DisciplineColorPalette.viaFerrataDarkColor()
        Discipline.SKITOUREN -> DisciplineColorPalette.skitourenDarkColor()
        Discipline.SCHNEESCHUHTOUREN -> DisciplineColorPalette.schneeschuhtourenDarkColor()
    }
}

@ColorRes
fun Discipline.disciplineColorResId(): Int {
    return when (this) {
        Discipline.BERGWANDERN -> R.color.bergwandern_medium
        Discipline.HOCHTOUREN -> R.color.hochtouren_medium
        Discipline.SPORTKLETTERN -> R.color.klettern_medium
        Discipline.ALPINKLETTERN -> R.color.klettern_medium
        Discipline.VIA_FERRATA -> R.color.via_ferrata_medium
        Discipline.SKITOUREN -> R.color.skitouren_medium
        Discipline.SCHNEESCHUHTOUREN -> R.color.schneeschuhtouren_medium
    }
}

/**
 * Gives the light tone as a Compose Color; disciplineLightColorResId gives the matching
 * *_superlight resource id.
 */
fun Discipline.disciplineLightColor(): Color {
    return when (this) {
        Discipline.BERGWANDERN -> DisciplineColorPalette.bergwandernLightColor()
        Discipline.HOCHTOUREN -> DisciplineColorPalette.hochtourenLightColor()
        Discipline.SPORTKLETTERN -> DisciplineColorPalette.kletternLightColor()
        Discipline.ALPINKLETTERN -> DisciplineColorPalette.kletternLightColor()
        Discipline.VIA_FERRATA -> DisciplineColorPalette.viaFerrataLightColor()
        Discipline.SKITOUREN -> DisciplineColorPalette.skitourenLightColor()
        Discipline.SCHNEESCHUHTOUREN -> DisciplineColorPalette.schneeschuhtourenLightColor()
    }
}

@ColorRes
fun Discipline.disciplineLightColorResId(): Int {
    return when (this) {
        Discipline.BERGWANDERN -> R.color.bergwandern_superlight
        Discipline.HOCHTOUREN -> R.color.hochtouren_superlight
        Discipline.SPORTKLETTERN -> R.color.klettern_superlight
        Discipline.ALPINKLETTERN -> R.color.klettern_superlight
        Discipline.VIA_FERRATA -> R.color.via_ferrata_superlight
        Discipline.SKITOUREN -> R.color.skitouren_superlight
        Discipline.SCHNEESCHUHTOUREN -> R.color.schneeschuhtouren_superlight
    }
}

/**
 * Both climbing disciplines share one icon, so only the label and deeplink ids tell them apart.
 */
@DrawableRes
fun Discipline.disciplineIconResId(): Int {
    return when (this) {
        Discipline.BERGWANDERN -> R.drawable.ic_discipline_mountain_hiking
        Discipline.HOCHTOUREN -> R.drawable.ic_discipline_alpine_tour
        Discipline.SPORTKLETTERN -> R.drawable.ic_discipline_climbing
        Discipline.ALPINKLETTERN -> R.drawable.ic_discipline_climbing
        Discipline.VIA_FERRATA -> R.drawable.ic_discipline_via_ferrata
        Discipline.SKITOUREN -> R.drawable.ic_discipline_ski_tour
        Discipline.SCHNEESCHUHTOUREN -> R.drawable.ic_discipline_snowshoe_tour
    }
}

/**
 * SPORTKLETTERN maps to the klettern label, while ALPINKLETTERN has its own alpinklettern label.
 */
@StringRes
fun Discipline.disciplineLabelResId(): Int {
    return when (this) {
        Discipline.BERGWANDERN -> R.string.label_discipline_bergwandern
        Discipline.HOCHTOUREN -> R.string.label_discipline_hochtouren
        Discipline.SPORTKLETTERN -> R.string.label_discipline_klettern
        Discipline.ALPINKLETTERN -> R.string.label_discipline_alpinklettern
        Discipline.VIA_FERRATA -> R.string.label_discipline_via_ferrata
        Discipline.SKITOUREN -> R.string.label_discipline_skitouren
        Discipline.SCHNEESCHUHTOUREN -> R.string.label_discipline_schneeschuhtouren
    }
}

/**
 * Returns only the string id of the deeplink value; callers resolve it to text themselves, and
 * this function reads no resources.
 */
@StringRes
fun Discipline.disciplineDeeplinkResId(): Int {
    return when (this) {
        Discipline.BERGWANDERN -> R.string.deeplink_discipline_bergwandern
        Discipline.HOCHTOUREN -> R.string.deeplink_discipline_hochtouren
        Discipline.SPORTKLETTERN -> R.string.deeplink_discipline_klettern
        Discipline.ALPINKLETTERN -> R.string.deeplink_discipline_alpinklettern
        Discipline.VIA_FERRATA -> R.string.deeplink_discipline_via_ferrata
        Discipline.SKITOUREN -> R.string.deeplink_discipline_skitouren
        Discipline.SCHNEESCHUHTOUREN -> R.string.deeplink_discipline_schneeschuhtouren
    }
}

/**
 * Both climbing disciplines collapse into MetadataSearchCategory.KLETTERN, so the category alone
 * cannot tell which climbing discipline was chosen.
 */
fun Discipline.disciplineSearchCategory(): MetadataSearchCategory {
    return when (this) {
        Discipline.BERGWANDERN -> MetadataSearchCategory.BERGWANDERN
        Discipline.HOCHTOUREN -> MetadataSearchCategory.HOCHTOUREN
        Discipline.SPORTKLETTERN -> MetadataSearchCategory.KLETTERN
        Discipline.ALPINKLETTERN -> MetadataSearchCategory.KLETTERN
        Discipline.VIA_FERRATA -> MetadataSearchCategory.VIA_FERRATA
        Discipline.SKITOUREN -> MetadataSearchCategory.SKITOUREN
        Discipline.SCHNEESCHUHTOUREN -> MetadataSearchCategory.SCHNEESCHUHTOUREN
    }
}
