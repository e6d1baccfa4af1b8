/*
 * Serves destinations, huts and routes from a read-only SQLite file. Every query runs under a read
 * lock, and updatePath swaps the file under the write lock. Destination lookups run in two stages:
 * first the destination rows, then per chunk of ids the route summaries and discipline sets,
 * before each row is wrapped as a Hut or a Destination. Route lookups join each route to its
 * destination's altitude, add expositions, and sort routes into RouteCollection lists by
 * discipline. searchDestinations builds WHERE and ORDER BY text with a parallel argument list
 * whose order must follow the placeholder order.
 */
package ch.sac.shared.database

import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import io.ralmetra.mapscore.shared.map.coordinates.Coord
import io.ralmetra.mapscore.shared.map.coordinates.CoordinateSystemIdentifiers
import io.ralmetra.mapscore.shared.map.coordinates.RectCoord
import java.text.Collator
import java.util.Locale
import java.util.concurrent.locks.ReentrantReadWriteLock
import kotlin.concurrent.read
import kotlin.concurrent.write

/**
 * MetadataDatabase over the SQLite file whose schema is src/main/data/metadata.sql, opened read
 * only. Values always go to SQLite as bound arguments.
 */
internal class SqliteMetadataDatabase(path: String) : MetadataDatabase() {

    /**
     * Written only by updatePath while holding the write lock. Queries reach it only through read,
     * under the read lock.
     */
    @Volatile
    private var database: SQLiteDatabase = open(path)

    /** Queries read under it; a new file replaces the open one only between them. */
    private val lock = ReentrantReadWriteLock()

    /**
     * SQLiteDatabase.openDatabase throws SQLiteException if the file cannot be opened.
     */
    private fun open(path: String): SQLiteDatabase =
        SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.OPEN_READONLY)

    /**
     * The block gets the open cursor, and use closes it when the block returns or throws, so the
     * block must consume rows and not return the cursor. The read lock is held until then, so
     * updatePath waits for open cursors.
     */
    private fun <T> read(sql: String, args: Array<String>, block: (Cursor) -> T): T =
        lock.read { database.rawQuery(sql, args).use(block) }

    /**
     * The new file is opened before the old one is closed. If open throws, the field still holds
     * the previous database, which stays open and usable.
     */
    override fun updatePath(path: String) = lock.write {
        val previous = database
        database = open(path)
        previous.close()
    }

    /**
     * One placeholder per id, ordered by id. collection then splits the wrappers into huts and
     * other destinations.
     */
    override fun getDestinations(destinationIds: ArrayList<Long>): DestinationCollection =
        collection(queryDestinations("d.id IN (${placeholders(destinationIds.size)})", destinationIds.map { it.toString() }, "d.id"))

    override fun getAllDestinations(): DestinationCollection = collection(queryDestinations(null, emptyList(), "d.id"))

    /**
     * The normal route sorts first (is_normal_route 1 before 0), then by id. A null discipline
     * returns the destination's routes of every discipline.
     */
    override fun getDestinationRoutes(destinationId: Long, discipline: Discipline?): RouteCollection {
        val args = arrayListOf(destinationId.toString())
        var selection = "r.destination_id = ?"
        if (discipline != null) {
            selection += " AND r.discipline = ?"
            args += discipline.name
        }
        return queryRoutes(selection, args, "r.is_normal_route DESC, r.id")
    }

    /**
     * The ids are bound as text arguments in an IN list, and results come back ordered by route
     * id.
     */
    override fun getRoutes(routeIds: ArrayList<Long>): RouteCollection =
        queryRoutes("r.id IN (${placeholders(routeIds.size)})", routeIds.map { it.toString() }, "r.id")

    /**
     * Builds three pieces together: the where list and args for destination conditions, routeWhere
     * and routeArgs for one route EXISTS, and the ORDER BY. Placeholders appear in the order
     * WHERE, then ORDER BY, so args must be appended in that same order. All sorting is done in
     * SQL except alphabetical sorting, which is done in memory.
     */
    override fun searchDestinations(
        text: String,
        category: MetadataSearchCategory?,
        filters: ArrayList<MetadataFilter>,
        sorting: MetadataSorting
    ): ArrayList<DestinationWrapper> {
        val where = ArrayList<String>()
        val args = ArrayList<String>()
        // Text that is empty after trimming adds no name condition.
        val query = text.trim()
        if (query.isNotEmpty()) {
            // The backslash is escaped first, so the backslashes added for % and _ are not doubled
            // again. Example: "50%_x" becomes "%50\%\_x%", which matches that literal text
            // anywhere in a name.
            val pattern = "%" + query.replace("\\", "\\\\").replace("%", "\\%").replace("_", "\\_") + "%"
            where += NAME_COLUMNS.joinToString(" OR ", "(", ")") { "d.$it LIKE ? ESCAPE '\\'" }
            // The same pattern is bound once per name column, matching the four placeholders in
            // the OR group.
            repeat(NAME_COLUMNS.size) { args += pattern }
        }
        // Huts are selected by destination type, while other categories go through the discipline
        // subquery below. disciplinesOf gives null for HUT, and a null category gives null too, so
        // neither adds a discipline condition.
        if (category == MetadataSearchCategory.HUT) {
            where += "d.type = ?"
            args += DestinationType.HUT.name
        }
        val disciplines = category?.let { disciplinesOf(it) }

        if (disciplines != null) {
            where += "d.id IN (SELECT destination_id FROM destination_discipline WHERE discipline IN (${placeholders(disciplines.size)}))"
            args += disciplines.map { it.name }
        }

        // Conditions on routes go into one EXISTS, so that a single route of the category meets
        // all of them.
        val routeWhere = ArrayList<String>()
        val routeArgs = ArrayList<String>()
        // A filter whose identifier the category does not offer is skipped. A ROCK_TYPE filter
        // sent with BERGWANDERN, for example, is never applied.
        val specs = MetadataFilterSpecs.forCategory(category).associateBy { it.identifier }
        for (filter in filters) {
            val spec = specs[filter.identifier] ?: continue
            if (spec.type == MetadataFilterSpecType.MIN_MAX_SLIDER) {
                // A bound at the end of the spec's range leaves that side open.
                val lower = filter.minValue?.takeIf { spec.minValue == null || it > spec.minValue!! }
                val upper = filter.maxValue?.takeIf { spec.maxValue == null || it < spec.maxValue!! }
                // Destructuring picks the SQL fragments and the list pair they go into. Altitude
                // goes to the destination-level where and args. Duration goes to routeWhere and
                // routeArgs, inside the EXISTS.
                val (lowerSql, upperSql, target, targetArgs) = when (spec.identifier) {
                    MetadataFilterSpecs.ALTITUDE -> Bounds("d.altitude >= CAST(? AS REAL)", "d.altitude <= CAST(? AS REAL)", where, args)
                    // Range overlap: the route's minutes [min, max], with max defaulting to min,
                    // must meet the filter's range. Example: a route of 120 to 180 with a filter
                    // of 150 to 300 matches, since 180 >= 150 and 120 <= 300.
                    MetadataFilterSpecs.DURATION -> Bounds(
                        "COALESCE(r.ascent_minutes_max, r.ascent_minutes_min) >= CAST(? AS REAL)",
                        "r.ascent_minutes_min <= CAST(? AS REAL)", routeWhere, routeArgs
                    )
                    else -> continue
                }
                // Bounds are bound as Float text such as "1500.0", and the CAST in the fragment
                // makes SQLite compare them as numbers.
                if (lower != null) {
                    target += lowerSql
                    targetArgs += lower.toString()
                }
                if (upper != null) {
                    target += upperSql
                    targetArgs += upper.toString()
                }
                // Slider filters never read selectedValues.
                continue
            }
            // A null or empty selection adds no condition.
            val values = filter.selectedValues.orEmpty()
            if (values.isEmpty()) continue
            when (spec.identifier) {
                MetadataFilterSpecs.DIFFICULTY -> {
                    // g is the difficulty_grade row joined inside the EXISTS, so this compares the
                    // route's grade group with the values built in MetadataFilterSpecs.difficulty.
                    routeWhere += "g.grade_group IN (${placeholders(values.size)})"
                    routeArgs += values.map { it.toString() }
                }
                MetadataFilterSpecs.EXPOSITION -> {
                    // Ordinals are mapped back to enum names, the form stored in route_exposition.
                    // An ordinal outside the enum is dropped.
                    val names = values.mapNotNull { Exposition.entries.getOrNull(it.toInt())?.name }
                    routeWhere += "r.id IN (SELECT route_id FROM route_exposition WHERE exposition IN (${placeholders(names.size)}))"
                    routeArgs += names
                }
                MetadataFilterSpecs.ROCK_TYPE -> {
                    // Same ordinal-to-name mapping as exposition, compared with the route's
                    // rock_type column.
                    val names = values.mapNotNull { RockType.entries.getOrNull(it.toInt())?.name }
                    routeWhere += "r.rock_type IN (${placeholders(names.size)})"
                    routeArgs += names
                }
                // A destination-level condition that binds no argument, so it cannot shift the
                // argument order.
                MetadataFilterSpecs.IS_SAC -> if (1L in values) where += "d.is_sac = 1"
            }
        }
        // The discipline condition is inserted at index 0 together with its arguments, so
        // placeholders and arguments stay in step. For KLETTERN the first two route arguments are
        // SPORTKLETTERN and ALPINKLETTERN.
        if (routeWhere.isNotEmpty()) {
            if (disciplines != null) {
                routeWhere.add(0, "r.discipline IN (${placeholders(disciplines.size)})")
                routeArgs.addAll(0, disciplines.map { it.name })
            }
            where += "EXISTS (SELECT 1 FROM route r JOIN difficulty_grade g ON g.discipline = r.discipline AND g.grade = r.difficulty " +
                "WHERE r.destination_id = d.id AND ${routeWhere.joinToString(" AND ")})"
            // The EXISTS is the last entry of where, so appending routeArgs after every
            // destination-level argument matches the SQL text.
            args += routeArgs
        }

        // Applies to every sort type except ALPHABETICALLY, whose direction is applied in memory
        // further down.
        val direction = if (sorting.isAscending) "ASC" else "DESC"
        val orderBy = when (sorting.type) {
            // d.id breaks ties, so destinations with the same value keep a fixed order between
            // calls.
            MetadataSortingType.PUBLISHED -> "d.first_published_at $direction, d.id"
            MetadataSortingType.FINAL_ALTITUDE -> "d.altitude $direction, d.id"
            // SQL only gives an id order here; the real name order is computed after the query.
            MetadataSortingType.ALPHABETICALLY -> "d.id"
            // Ranks destinations by their easiest graded route, limited to the category's
            // disciplines when there are any. The discipline arguments go after all WHERE
            // arguments because ORDER BY follows WHERE. The IS NULL term yields 0 or 1 and carries
            // no direction, which keeps null ranks after the others.
            MetadataSortingType.DIFFICULTY -> {
                var rank = "SELECT MIN(g.rank) FROM route r JOIN difficulty_grade g ON g.discipline = r.discipline AND g.grade = r.difficulty " +
                    "WHERE r.destination_id = d.id"
                if (disciplines != null) {
                    rank += " AND r.discipline IN (${placeholders(disciplines.size)})"
                    // The subquery stands twice in the ORDER BY below.
                    repeat(2) { args += disciplines.map { it.name } }
                }
                // Destinations without a graded route come last either way.
                "($rank) IS NULL, ($rank) $direction, d.id"
            }
        }
        // With no conditions the joined text is empty, so null is passed and the query has no
        // WHERE clause.
        val results = queryDestinations(where.joinToString(" AND ").ifEmpty { null }, args, orderBy)
        if (sorting.type != MetadataSortingType.ALPHABETICALLY) return results
        // The Collator compares names by the rules of the locale made from the language key,
        // rather than by raw character codes.
        val collator = Collator.getInstance(Locale(sorting.languageKey))
        // Each name comes from nameOf, and the descending order simply reverses this comparator.
        val byName = compareBy<DestinationWrapper, String>(collator) { nameOf(it, sorting.languageKey) }
        return ArrayList(results.sortedWith(if (sorting.isAscending) byName else byName.reversed()))
    }

    /**
     * A hut's name is preferred; otherwise the destination's name is used, and one of the two is
     * assumed present. Keys other than en, fr and it read German. A missing localized name falls
     * back through de, en, fr and it, then to "".
     */
    private fun nameOf(wrapper: DestinationWrapper, languageKey: String): String {
        val name = wrapper.hut?.name ?: wrapper.destination!!.name
        val localized = when (languageKey.lowercase()) {
            "en" -> name.en
            "fr" -> name.fr
            "it" -> name.it
            else -> name.de
        }
        return localized ?: name.de ?: name.en ?: name.fr ?: name.it ?: ""
    }

    /**
     * Huts and other destinations go into separate lists, each keeping the query's order.
     */
    private fun collection(wrappers: List<DestinationWrapper>) =
        DestinationCollection(ArrayList(wrappers.mapNotNull { it.hut }), ArrayList(wrappers.mapNotNull { it.destination }))

    /** Destinations and huts in the given order, each with its route summary per discipline. */
    private fun queryDestinations(selection: String?, args: List<String>, orderBy: String): ArrayList<DestinationWrapper> {
        // Destination rows only. Route data is added below by a separate query for each chunk of
        // ids.
        val sql = "SELECT d.* FROM destination d" + (selection?.let { " WHERE $it" } ?: "") + " ORDER BY $orderBy"
        // All rows are read into memory before the cursor closes, so the following queries do not
        // nest inside this read.
        val rows = read(sql, args.toTypedArray()) { cursor ->
            val list = ArrayList<DestinationRow>()
            while (cursor.moveToNext()) list += DestinationRow(cursor)
            list
        }
        // With no rows, the summary and discipline queries are skipped.
        if (rows.isEmpty()) return ArrayList()
        val summaries = HashMap<Long, Map<Discipline, Summary>>()
        val disciplines = HashMap<Long, HashSet<Discipline>>()
        // Splitting ids into chunks keeps each IN list within MAX_ARGS. For example, 2500 ids run
        // as 999, 999 and 502, each chunk getting one summary query and one discipline query.
        for (ids in rows.map { it.id }.chunked(MAX_ARGS)) {
            summaries += this.summaries(ids)
            // Collects each destination's set of disciplines from destination_discipline.
            read(
                "SELECT destination_id, discipline FROM destination_discipline WHERE destination_id IN (${placeholders(ids.size)})",
                ids.map { it.toString() }.toTypedArray()
            ) { c ->
                while (c.moveToNext()) disciplines.getOrPut(c.getLong(0)) { HashSet() } += Discipline.valueOf(c.getString(1))
            }
        }
        // The result keeps the SQL row order. A destination without routes gets an empty summary
        // map and an empty discipline set.
        return ArrayList(rows.map { row ->
            val summary = summaries[row.id].orEmpty()
            val rowDisciplines = disciplines[row.id] ?: HashSet()
            if (row.type == DestinationType.HUT) DestinationWrapper(row.toHut(summary, rowDisciplines), null)
            else DestinationWrapper(null, row.toDestination(summary, rowDisciplines))
        })
    }

    /** Per destination and discipline: route count, easiest and hardest grade, thumbnail. */
    private fun summaries(destinationIds: List<Long>): Map<Long, Map<Discipline, Summary>> {
        // Empty input returns before any SQL is run.
        if (destinationIds.isEmpty()) return emptyMap()
        // Two joins against difficulty_grade give the rank of the lower grade and of the upper
        // grade, where the upper is difficulty_max or the lower grade. Both are inner joins, so a
        // route whose grade is missing from the table is left out. The ordering puts each
        // destination and discipline's normal route first.
        val sql = "SELECT r.destination_id, r.discipline, r.difficulty, COALESCE(r.difficulty_max, r.difficulty), g.rank, gm.rank, " +
            "r.thumbnail_url, r.thumbnail_blur_hash FROM route r " +
            "JOIN difficulty_grade g ON g.discipline = r.discipline AND g.grade = r.difficulty " +
            "JOIN difficulty_grade gm ON gm.discipline = r.discipline AND gm.grade = COALESCE(r.difficulty_max, r.difficulty) " +
            "WHERE r.destination_id IN (${placeholders(destinationIds.size)}) " +
            "ORDER BY r.destination_id, r.discipline, r.is_normal_route DESC, r.id"
        val result = HashMap<Long, HashMap<Discipline, Summary>>()
        read(sql, destinationIds.map { it.toString() }.toTypedArray()) { c ->
            while (c.moveToNext()) {
                val discipline = Discipline.valueOf(c.getString(1))
                val perDiscipline = result.getOrPut(c.getLong(0)) { HashMap() }
                val summary = perDiscipline[discipline]
                if (summary == null) {
                    // The first row for a discipline creates the summary. That row is the normal
                    // route when one exists, so its thumbnail is the one kept. Columns used: 2
                    // grade, 4 its rank, 3 upper grade, 5 its rank, 6 thumbnail, 7 blur hash.
                    perDiscipline[discipline] = Summary(1, c.getString(2), c.getInt(4), c.getString(3), c.getInt(5), c.getString(6), c.getStringOrNull(7))
                } else {
                    // Later rows add to the count and widen the range by rank. Example: rows with
                    // ranks (3,5), (2,4) and (4,7) give count 3, the lower grade of the second row
                    // and the upper grade of the third.
                    summary.count++
                    if (c.getInt(4) < summary.minRank) { summary.min = c.getString(2); summary.minRank = c.getInt(4) }
                    if (c.getInt(5) > summary.maxRank) { summary.max = c.getString(3); summary.maxRank = c.getInt(5) }
                }
            }
        }
        return result
    }

    /**
     * The destination's altitude comes in under the alias destination_altitude, which RouteRow
     * reads.
     */
    private fun queryRoutes(selection: String, args: List<String>, orderBy: String): RouteCollection {
        val collection = RouteCollection(ArrayList(), ArrayList(), ArrayList(), ArrayList(), ArrayList(), ArrayList())
        val rows = read(
            "SELECT r.*, d.altitude AS destination_altitude FROM route r JOIN destination d ON d.id = r.destination_id " +
                "WHERE $selection ORDER BY $orderBy",
            args.toTypedArray()
        ) { cursor ->
            val list = ArrayList<RouteRow>()
            while (cursor.moveToNext()) list += RouteRow(cursor)
            list
        }
        // With no routes, the exposition query is skipped.
        if (rows.isEmpty()) return collection
        val expositions = HashMap<Long, ArrayList<Exposition>>()
        // Collects the expositions of every fetched route, keyed by route id.
        read(
            "SELECT route_id, exposition FROM route_exposition WHERE route_id IN (${placeholders(rows.size)})",
            rows.map { it.id.toString() }.toTypedArray()
        ) { c ->
            while (c.moveToNext()) expositions.getOrPut(c.getLong(0)) { ArrayList() } += Exposition.valueOf(c.getString(1))
        }
        for (row in rows) {
            // Sorted into enum declaration order, and each route gets its own list.
            val routeExpositions = ArrayList((expositions[row.id] ?: ArrayList()).sorted())
            // Sport and alpine climbing both go to routesKlettern. toKlettern tells them apart
            // with a flag.
            when (row.discipline) {
                Discipline.BERGWANDERN -> collection.routesBergwandern += row.toBergwandern()
                Discipline.HOCHTOUREN -> collection.routesHochtouren += row.toHochtouren()
                Discipline.SPORTKLETTERN, Discipline.ALPINKLETTERN -> collection.routesKlettern += row.toKlettern(routeExpositions)
                Discipline.VIA_FERRATA -> collection.routesViaFerrata += row.toViaFerrata()
                Discipline.SKITOUREN -> collection.routesSkitouren += row.toSkitouren(routeExpositions)
                Discipline.SCHNEESCHUHTOUREN -> collection.routesSchneeschuhtouren += row.toSchneeschuhtouren(routeExpositions)
            }
        }
        return collection
    }

    /**
     * SQL for the lower and upper bound, and the condition and argument lists they are appended
     * to.
     */
    private data class Bounds(val lower: String, val upper: String, val target: ArrayList<String>, val targetArgs: ArrayList<String>)

    /**
     * Mutable because summaries updates it row by row. minRank and maxRank compare grades by
     * difficulty_grade.rank rather than by grade text.
     */
    private class Summary(
        var count: Long,
        var min: String,
        var minRank: Int,
        var max: String,
        var maxRank: Int,
        val thumbnailUrl: String,
        val thumbnailBlurHash: String?
    )

    /**
     * Columns are looked up by name, so a missing column throws IllegalArgumentException. A NULL
     * in type or altitude fails on !!, and an unknown type name fails in valueOf.
     */
    private class DestinationRow(c: Cursor) {
        val id = c.long("id")
        val type = DestinationType.valueOf(c.string("type")!!)
        val name = LocalizedString(c.string("name_de"), c.string("name_en"), c.string("name_fr"), c.string("name_it"))
        val altitude = c.int("altitude")!!
        val coord = lv95(c.double("x"), c.double("y"))
        val thumbnailUrl = c.string("thumbnail_url")
        val thumbnailBlurHash = c.string("thumbnail_blur_hash")
        val isSac = c.int("is_sac") == 1
        val sacVersion = c.long("sac_version")
        val lastModified = c.long("last_modified")
        val firstPublishedAt = c.long("first_published_at")
        val languagesSummer = languages(c.string("languages_summer"))
        val languagesWinter = languages(c.string("languages_winter"))

        /**
         * Grade text is turned back into enums by name, and climbing grades by kletternDifficulty.
         * A discipline without a summary gives null for both ends, and a missing thumbnail becomes
         * "".
         */
        fun toHut(s: Map<Discipline, Summary>, disciplines: HashSet<Discipline>) = Hut(
            id, name, altitude, disciplines, thumbnailUrl ?: "", thumbnailBlurHash, isSac, coord,
            sacVersion, lastModified, firstPublishedAt, languagesSummer,
            s[Discipline.BERGWANDERN]?.min?.let(BergwandernDifficulty::valueOf), s[Discipline.BERGWANDERN]?.max?.let(BergwandernDifficulty::valueOf),
            s[Discipline.HOCHTOUREN]?.min?.let(HochtourenDifficulty::valueOf), s[Discipline.HOCHTOUREN]?.max?.let(HochtourenDifficulty::valueOf),
            s[Discipline.ALPINKLETTERN]?.min?.let(::kletternDifficulty), s[Discipline.ALPINKLETTERN]?.max?.let(::kletternDifficulty),
            s[Discipline.SPORTKLETTERN]?.min?.let(::kletternDifficulty), s[Discipline.SPORTKLETTERN]?.max?.let(::kletternDifficulty),
            s[Discipline.VIA_FERRATA]?.min?.let(ViaFerrataDifficulty::valueOf), s[Discipline.VIA_FERRATA]?.max?.let(ViaFerrataDifficulty::valueOf),
            s[Discipline.SKITOUREN]?.min?.let(SkitourenDifficulty::valueOf), s[Discipline.SKITOUREN]?.max?.let(SkitourenDifficulty::valueOf),
            s[Discipline.SCHNEESCHUHTOUREN]?.min?.let(SchneeschuhtourenDifficulty::valueOf),
            s[Discipline.SCHNEESCHUHTOUREN]?.max?.let(SchneeschuhtourenDifficulty::valueOf)
        )

        /**
         * Each discipline's thumbnail comes from its summary, which is the normal route's when
         * there is one. A discipline without routes gets null thumbnail and grades and a count of
         * 0.
         */
        fun toDestination(s: Map<Discipline, Summary>, disciplines: HashSet<Discipline>) = Destination(
            id, name, type, altitude,
            s[Discipline.BERGWANDERN]?.thumbnailUrl, s[Discipline.BERGWANDERN]?.thumbnailBlurHash,
            s[Discipline.BERGWANDERN]?.min?.let(BergwandernDifficulty::valueOf), s[Discipline.BERGWANDERN]?.max?.let(BergwandernDifficulty::valueOf),
            s[Discipline.HOCHTOUREN]?.thumbnailUrl, s[Discipline.HOCHTOUREN]?.thumbnailBlurHash,
            s[Discipline.HOCHTOUREN]?.min?.let(HochtourenDifficulty::valueOf), s[Discipline.HOCHTOUREN]?.max?.let(HochtourenDifficulty::valueOf),
            s[Discipline.ALPINKLETTERN]?.thumbnailUrl, s[Discipline.ALPINKLETTERN]?.thumbnailBlurHash,
            s[Discipline.ALPINKLETTERN]?.min?.let(::kletternDifficulty), s[Discipline.ALPINKLETTERN]?.max?.let(::kletternDifficulty),
            s[Discipline.SPORTKLETTERN]?.thumbnailUrl, s[Discipline.SPORTKLETTERN]?.thumbnailBlurHash,
            s[Discipline.SPORTKLETTERN]?.min?.let(::kletternDifficulty), s[Discipline.SPORTKLETTERN]?.max?.let(::kletternDifficulty),
            s[Discipline.VIA_FERRATA]?.thumbnailUrl, s[Discipline.VIA_FERRATA]?.thumbnailBlurHash,
            s[Discipline.VIA_FERRATA]?.min?.let(ViaFerrataDifficulty::valueOf), s[Discipline.VIA_FERRATA]?.max?.let(ViaFerrataDifficulty::valueOf),
            s[Discipline.SKITOUREN]?.thumbnailUrl, s[Discipline.SKITOUREN]?.thumbnailBlurHash,
            s[Discipline.SKITOUREN]?.min?.let(SkitourenDifficulty::valueOf), s[Discipline.SKITOUREN]?.max?.let(SkitourenDifficulty::valueOf),
            s[Discipline.SCHNEESCHUHTOUREN]?.thumbnailUrl, s[Discipline.SCHNEESCHUHTOUREN]?.thumbnailBlurHash,
            s[Discipline.SCHNEESCHUHTOUREN]?.min?.let(SchneeschuhtourenDifficulty::valueOf),
            s[Discipline.SCHNEESCHUHTOUREN]?.max?.let(SchneeschuhtourenDifficulty::valueOf),
            disciplines, coord, sacVersion, lastModified, firstPublishedAt, languagesSummer, languagesWinter,
            s[Discipline.BERGWANDERN]?.count ?: 0, s[Discipline.HOCHTOUREN]?.count ?: 0,
            s[Discipline.SPORTKLETTERN]?.count ?: 0, s[Discipline.ALPINKLETTERN]?.count ?: 0,
            s[Discipline.VIA_FERRATA]?.count ?: 0, s[Discipline.SKITOUREN]?.count ?: 0,
            s[Discipline.SCHNEESCHUHTOUREN]?.count ?: 0
        )
    }

    /**
     * Reads one route row by column name, with the same rules as DestinationRow: NULL where !! is
     * used, or an unknown enum name, throws.
     */
    private class RouteRow(c: Cursor) {
        val id = c.long("id")
        val destinationId = c.long("destination_id")
        val discipline = Discipline.valueOf(c.string("discipline")!!)
        val title = LocalizedString(c.string("title_de"), c.string("title_en"), c.string("title_fr"), c.string("title_it"))
        val isNormalRoute = c.int("is_normal_route") == 1
        val difficulty = c.string("difficulty")!!
        /**
         * A route without an upper grade uses its single grade at both ends.
         */
        val difficultyMax = c.string("difficulty_max") ?: difficulty
        val accessDifficulty = c.string("access_difficulty")
        val region = Region.valueOf(c.string("region")!!)
        val thumbnailUrl = c.string("thumbnail_url")!!
        val thumbnailBlurHash = c.string("thumbnail_blur_hash")
        val destinationAltitude = c.int("destination_altitude")!!
        val ascentMeters = c.int("ascent_meters")
        val descentMeters = c.int("descent_meters")
        val ascentMinutesMin = c.int("ascent_minutes_min")
        val ascentMinutesMax = c.int("ascent_minutes_max")
        val descentMinutesMin = c.int("descent_minutes_min")
        val descentMinutesMax = c.int("descent_minutes_max")
        val pitches = c.int("pitches")
        val heightClimbingWall = c.string("height_climbing_wall")
        /**
         * A NULL rock type is read as OTHER.
         */
        val rockType = c.string("rock_type")?.let(RockType::valueOf) ?: RockType.OTHER
        /**
         * Groups exist only when the 3a–4c count is not NULL; the other counts then default to 0.
         */
        val difficultyGroups = c.int("difficulty_3a_4c")?.let {
            SportkletternDifficultyGroups(
                it, c.int("difficulty_5a_5c") ?: 0, c.int("difficulty_6a_6c") ?: 0,
                c.int("difficulty_7a_7c") ?: 0, c.int("difficulty_8a_9c") ?: 0
            )
        }
        /**
         * The first corner pairs min_x with max_y, the second max_x with min_y.
         */
        val boundingBox = RectCoord(lv95(c.double("min_x"), c.double("max_y")), lv95(c.double("max_x"), c.double("min_y")))
        val isPaid = c.int("is_paid") == 1
        val isAccessExit = c.int("is_access_exit") == 1
        val sacVersion = c.long("sac_version")
        val lastModified = c.long("last_modified")
        val languages = languages(c.string("languages"))

        fun toBergwandern() = BergwandernRoute(
            id, destinationId, title, isNormalRoute, BergwandernDifficulty.valueOf(difficulty), region, thumbnailUrl,
            thumbnailBlurHash, destinationAltitude, ascentMeters, descentMeters, ascentMinutesMin, ascentMinutesMax,
            descentMinutesMin, descentMinutesMax, boundingBox, isPaid, isAccessExit, sacVersion, lastModified, languages
        )

        fun toHochtouren() = HochtourenRoute(
            id, destinationId, title, isNormalRoute, HochtourenDifficulty.valueOf(difficulty), region, thumbnailUrl,
            thumbnailBlurHash, destinationAltitude, ascentMeters, descentMeters, ascentMinutesMin, ascentMinutesMax,
            descentMinutesMin, descentMinutesMax, boundingBox, isPaid, isAccessExit, sacVersion, lastModified, languages
        )

        /**
         * The flag after isAccessExit is true only for ALPINKLETTERN.
         */
        fun toKlettern(expositions: ArrayList<Exposition>) = KletternRoute(
            id, destinationId, title, isNormalRoute, kletternDifficulty(difficulty), kletternDifficulty(difficultyMax), region,
            thumbnailUrl, thumbnailBlurHash, destinationAltitude, ascentMinutesMin, ascentMinutesMax, descentMinutesMin,
            descentMinutesMax, pitches, boundingBox, isPaid, expositions, heightClimbingWall, rockType, isAccessExit,
            discipline == Discipline.ALPINKLETTERN, difficultyGroups, sacVersion, lastModified, languages
        )

        fun toViaFerrata() = ViaFerrataRoute(
            id, destinationId, title, isNormalRoute, ViaFerrataDifficulty.valueOf(difficulty), ViaFerrataDifficulty.valueOf(difficultyMax),
            accessDifficulty?.let(BergwandernDifficulty::valueOf), region, thumbnailUrl, thumbnailBlurHash, destinationAltitude,
            ascentMinutesMin, ascentMinutesMax, ascentMeters, boundingBox, isPaid, isAccessExit, sacVersion, lastModified, languages
        )

        fun toSkitouren(expositions: ArrayList<Exposition>) = SkitourenRoute(
            id, destinationId, title, isNormalRoute, SkitourenDifficulty.valueOf(difficulty), region, thumbnailUrl,
            thumbnailBlurHash, destinationAltitude, ascentMinutesMin, ascentMinutesMax, ascentMeters, descentMeters,
            boundingBox, isPaid, expositions, isAccessExit, sacVersion, lastModified, languages
        )

        fun toSchneeschuhtouren(expositions: ArrayList<Exposition>) = SchneeschuhtourenRoute(
            id, destinationId, title, isNormalRoute, SchneeschuhtourenDifficulty.valueOf(difficulty), region, thumbnailUrl,
            thumbnailBlurHash, destinationAltitude, ascentMinutesMin, ascentMinutesMax, descentMinutesMin, descentMinutesMax,
            ascentMeters, descentMeters, boundingBox, isPaid, expositions, isAccessExit, sacVersion, lastModified, languages
        )
    }

    private companion object {
        /**
         * The localized name columns that the text search matches with LIKE.
         */
        val NAME_COLUMNS = listOf("name_de", "name_en", "name_fr", "name_it")

        /** Bound arguments per statement that older SQLite versions accept. */
        const val MAX_ARGS = 999
        /**
         * One digit, a letter from a to c, and an optional plus.
         */
        val KLETTERN_GRADE = Regex("(\\d)([abc])(\\+?)")

        /**
         * placeholders(3) gives "?, ?, ?"; a count of 0 gives "".
         */
        fun placeholders(count: Int) = List(count) { "?" }.joinToString(", ")

        /**
         * HUT maps to null, so searchDestinations selects huts by destination type instead of by
         * discipline.
         */
        fun disciplinesOf(category: MetadataSearchCategory): List<Discipline>? = when (category) {
            MetadataSearchCategory.HUT -> null
            MetadataSearchCategory.BERGWANDERN -> listOf(Discipline.BERGWANDERN)
            MetadataSearchCategory.HOCHTOUREN -> listOf(Discipline.HOCHTOUREN)
            MetadataSearchCategory.KLETTERN -> listOf(Discipline.SPORTKLETTERN, Discipline.ALPINKLETTERN)
            MetadataSearchCategory.VIA_FERRATA -> listOf(Discipline.VIA_FERRATA)
            MetadataSearchCategory.SKITOUREN -> listOf(Discipline.SKITOUREN)
            MetadataSearchCategory.SCHNEESCHUHTOUREN -> listOf(Discipline.SCHNEESCHUHTOUREN)
        }

        /** A French grade such as 5c+. */
        fun kletternDifficulty(grade: String): KletternDifficulty {
            // The whole text must match; for example "6b+" gives 6, "b" and PLUS, and "5c" gives
            // NONE. Text that does not match throws IllegalArgumentException.
            val match = requireNotNull(KLETTERN_GRADE.matchEntire(grade)) { "not a climbing grade: $grade" }
            val (major, minor, plus) = match.destructured
            return KletternDifficulty(major.toInt(), minor, if (plus.isEmpty()) KletternCorrection.NONE else KletternCorrection.PLUS)
        }

        /**
         * Comma-separated names are trimmed, blank entries are skipped, and null gives an empty
         * list. An unknown name throws in valueOf.
         */
        fun languages(list: String?): ArrayList<Language> =
            ArrayList(list.orEmpty().split(',').filter { it.isNotBlank() }.map { Language.valueOf(it.trim()) })

        /**
         * Builds an EPSG:2056 coordinate with z set to 0.
         */
        fun lv95(x: Double, y: Double) = Coord(CoordinateSystemIdentifiers.EPSG2056(), x, y, 0.0)

        fun Cursor.index(column: String) = getColumnIndexOrThrow(column)
        /**
         * string and int return null for SQL NULL. long and double do not check for NULL.
         */
        fun Cursor.string(column: String): String? = index(column).let { if (isNull(it)) null else getString(it) }
        fun Cursor.int(column: String): Int? = index(column).let { if (isNull(it)) null else getInt(it) }
        fun Cursor.long(column: String): Long = getLong(index(column))
        fun Cursor.double(column: String): Double = getDouble(index(column))
        fun Cursor.getStringOrNull(index: Int): String? = if (isNull(index)) null else getString(index)
    }
}
