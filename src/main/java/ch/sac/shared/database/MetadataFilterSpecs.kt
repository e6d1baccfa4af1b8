/*
 * Builds the list of filter specs a search category offers. Altitude is always offered, then
 * category-specific ones. Each spec carries its identifier, labels, icon, control type and, for
 * tag and checkbox controls, the values. searchDestinations later matches filters against this
 * same list, so a spec missing here is never applied in SQL.
 */
package ch.sac.shared.database

/**
 * The filters that the search offers per category, as MetadataFilterFactory returns them.
 * SqliteMetadataDatabase.searchDestinations reads filters by these identifiers; difficulty values
 * are the grade groups of the difficulty_grade table, the others the ordinal of the enum they
 * name (1 for "SAC huts only").
 */
internal object MetadataFilterSpecs {
    const val ALTITUDE = "altitude"
    const val DIFFICULTY = "difficulty"
    const val DURATION = "duration"
    const val EXPOSITION = "exposition"
    const val ROCK_TYPE = "rock_type"
    const val IS_SAC = "is_sac"

    /**
     * Traced per category: null gives altitude only. HUT gives altitude and is_sac. BERGWANDERN,
     * HOCHTOUREN and VIA_FERRATA give altitude, difficulty and duration. SKITOUREN and
     * SCHNEESCHUHTOUREN add exposition. KLETTERN adds exposition and then rock type, five specs in
     * all.
     */
    fun forCategory(category: MetadataSearchCategory?): ArrayList<MetadataFilterSpec> {
        val specs = arrayListOf(altitude())
        when (category) {
            null -> Unit
            MetadataSearchCategory.HUT -> specs += isSac()
            else -> {
                specs += difficulty(category)
                specs += duration()
            }
        }
        // Runs after the when, so exposition always follows duration for these three categories.
        if (category == MetadataSearchCategory.KLETTERN || category == MetadataSearchCategory.SKITOUREN ||
            category == MetadataSearchCategory.SCHNEESCHUHTOUREN
        ) {
            specs += exposition()
        }
        if (category == MetadataSearchCategory.KLETTERN) specs += rockType()
        return specs
    }

    private fun altitude() = MetadataFilterSpec(
        ALTITUDE, "label_search_sort_final_altitude", "ic-sort-order-altitude", MetadataFilterSpecType.MIN_MAX_SLIDER,
        null, 0f, 4650f, 50f, "unit_abbreviation_m"
    )

    private fun duration() = MetadataFilterSpec(
        DURATION, "label_search_filter_duration", "ic-dashboard-endurance", MetadataFilterSpecType.MIN_MAX_SLIDER,
        null, 0f, 720f, 30f, "label_search_duration_unit"
    )

    private fun difficulty(category: MetadataSearchCategory): MetadataFilterSpec {
        val grades = when (category) {
            // Values are positions starting at 1, so "T3" carries 3. In the next line "ZS" carries
            // 3 as the third entry. For climbing the value equals the number, "5" carrying 5.
            MetadataSearchCategory.BERGWANDERN -> (1..6).map { "T$it" to it }
            MetadataSearchCategory.HOCHTOUREN, MetadataSearchCategory.SKITOUREN ->
                listOf("L", "WS", "ZS", "S", "SS", "AS", "EX").mapIndexed { index, grade -> grade to index + 1 }
            MetadataSearchCategory.KLETTERN -> (3..9).map { "$it" to it }
            MetadataSearchCategory.VIA_FERRATA -> (1..6).map { "K$it" to it }
            MetadataSearchCategory.SCHNEESCHUHTOUREN -> (1..6).map { "WT$it" to it }
            // Never reached from forCategory, whose HUT branch does not call difficulty. The when
            // still needs this branch to be exhaustive.
            MetadataSearchCategory.HUT -> emptyList()
        }
        return MetadataFilterSpec(
            DIFFICULTY, "label_search_sort_difficulty", "ic-sort-order-difficulty", MetadataFilterSpecType.TAG_SELECTION,
            ArrayList(grades.map { (title, value) -> MetadataFilterSpecValue(title, null, value.toLong()) }), null, null, null, null
        )
    }

    /**
     * Each value is the enum ordinal and its title the enum name. searchDestinations turns the
     * ordinal back into the name stored in route_exposition.
     */
    private fun exposition() = MetadataFilterSpec(
        EXPOSITION, "dashboard_title_exposition", "ic-compass", MetadataFilterSpecType.TAG_SELECTION,
        ArrayList(Exposition.entries.map { MetadataFilterSpecValue(it.name, null, it.ordinal.toLong()) }), null, null, null, null
    )

    private fun rockType() = MetadataFilterSpec(
        ROCK_TYPE, "route_additional_information_rock_type", "ic-climbing-rock-type", MetadataFilterSpecType.CHECKBOX_SELECTION,
        ArrayList(RockType.entries.map {
            // The title is a label key built from the lowercased enum name, so RockType.OTHER
            // becomes "route_klettern_rock_type_other". The value is the ordinal.
            MetadataFilterSpecValue("route_klettern_rock_type_" + it.name.lowercase(), null, it.ordinal.toLong())
        }), null, null, null, null
    )

    /**
     * A single checkbox whose value 1 is what searchDestinations checks for before requiring
     * d.is_sac = 1.
     */
    private fun isSac() = MetadataFilterSpec(
        IS_SAC, "label_search_filter_is_sac", "ic-destination-type-hut", MetadataFilterSpecType.CHECKBOX_SELECTION,
        arrayListOf(MetadataFilterSpecValue("label_search_filter_is_sac_value", null, 1L)), null, null, null, null
    )
}
