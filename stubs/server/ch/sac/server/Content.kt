// Part of the stand-in for the app's back end and sign-in provider, on localhost: the read-only
// data set (the JSON files in stubs/server/data, described in data/README.md) and the answers
// computed from it, in the JSON shapes that the app's Moshi models read.
package ch.sac.server

import java.io.File
import java.text.Normalizer
import java.time.Instant
import java.time.LocalDate
import java.time.LocalTime
import java.time.ZoneId
import java.time.ZonedDateTime

internal class Content(private val dir: File) {
    private fun load(name: String): Any? {
        val file = File(dir, name)
        if (!file.isFile) throw IllegalStateException("data file missing: ${file.absolutePath}")
        return Json.parse(file.readText())
    }

    private fun byId(list: List<Map<String, Any?>>) = list.associateBy { it.long("id")!! }

    val destinations = byId(load("destinations.json").arr().map { it.obj() })
    val routes = byId(load("routes.json").arr().map { it.obj() })
    val huts = byId(load("huts.json").arr().map { it.obj() })
    val stations = byId(load("stations.json").arr().map { it.obj() })
    val branches = load("branches.json").arr().map { it.obj() }
    private val areas = load("areas.json").arr().map { it.obj() }
    private val placeNames = load("placenames.json").arr().map { it.obj() }
    private val riskSymbols = load("risksymbols.json").arr().map { it.obj() }
    private val config = load("config.json").obj()
    private val layerUpdates = load("layerupdates.json").arr().map { it.obj() }
    val users = load("users.json").arr().map { it.obj() }

    val zone: ZoneId = ZoneId.of("Europe/Zurich")

    /** Links in the data are paths on this server (pages/...); absolute ones pass unchanged. */
    private fun link(path: String?, base: String): String? = path?.let { if ("://" in it) it else base + it }

    // Images

    fun images(item: Map<String, Any?>, base: String): List<Map<String, Any?>> = item.objs("images").map {
        val key = it.str("key")!!
        mapOf(
            "imageUrl" to "${base}images/$key.png",
            "thumbnailBlurHash" to Images.blurHash(key),
            "thumbnailUrl" to "${base}images/$key.png?size=thumbnail",
            "caption" to it.str("caption"),
            "copyright" to "Stand-in data",
            "currentness" to null,
            "aspectRatio" to 4.0 / 3.0,
        )
    }

    // Destinations, routes, huts

    fun destinationDetails(id: Long, discipline: String, base: String): Map<String, Any?> {
        val d = destinations[id] ?: throw HttpError(404, "no destination $id")
        checkDiscipline(discipline)
        return mapOf(
            "id" to id,
            "name" to d.str("name"),
            "altitude" to d.int("altitude"),
            "images" to images(d, base),
            "description" to d.str("description"),
        )
    }

    fun route(id: Long): Map<String, Any?> = routes[id] ?: throw HttpError(404, "no route $id")

    /** Route details; with full = false a paid route keeps its teaser but not its description. */
    fun routeDetails(id: Long, discipline: String, full: Boolean, base: String): Map<String, Any?> {
        val r = route(id)
        checkDiscipline(discipline)
        if (r.str("discipline") != discipline) throw HttpError(404, "route $id is not a $discipline route")
        val (key, fields) = DETAILS.getValue(discipline)
        val details = r["details"].obj()
        val disciplineDetails = LinkedHashMap<String, Any?>()
        fields.forEach { (name, default) -> disciplineDetails[name] = details[name] ?: default }
        disciplineDetails["segments"] = r.objs("segments").map { segment(it, discipline, base) }
        return linkedMapOf(
            "id" to id,
            "name" to r.str("name"),
            "teaserTitle" to r.str("teaserTitle"),
            "teaser" to r.str("teaser"),
            "images" to images(r, base),
            "waypoints" to r.objs("waypoints").map(::waypoint),
            "neighbourSummits" to r.objs("neighbourSummits").map(::waypoint),
            "departurePoint" to poi(r["departure"].obj()),
            "endPoint" to poi(r["end"].obj()),
            "authors" to r.objs("authors").map { mapOf("thumbnailUrl" to null, "name" to it.str("name")) },
            "isPaid" to r.bool("isPaid"),
            key to if (full || !r.bool("isPaid")) disciplineDetails else null,
        )
    }

    private fun segment(s: Map<String, Any?>, discipline: String, base: String): Map<String, Any?> =
        if (discipline == "SPORTKLETTERN") mapOf(
            "id" to s.long("id"),
            "title" to s.str("title"),
            "description" to s.str("description"),
            "segmentNumber" to (s["number"]?.let { if (it is Number) it.toLong().toString() else it.toString() } ?: "1"),
            "difficulty" to (s.str("difficulty") ?: "D_5A"),
            "pitches" to (s.int("pitches") ?: 1),
            "elegance" to s.str("elegance"),
        ) else mapOf(
            "id" to s.long("id"),
            "title" to s.str("title"),
            "description" to s.str("description"),
            "images" to images(s, base),
            "linkedRouteId" to s.long("linkedRouteId"),
            "segmentNumber" to (s.int("number") ?: 1),
            "alternative" to s.bool("alternative"),
        )

    private fun waypoint(ref: Map<String, Any?>): Map<String, Any?> {
        ref.long("hut")?.let { id ->
            val h = huts[id] ?: throw IllegalStateException("route refers to missing hut $id")
            return mapOf("id" to id, "type" to "HUT", "title" to h.str("name"), "description" to "${h.int("altitude")} m")
        }
        val id = ref.long("destination") ?: throw IllegalStateException("waypoint without hut or destination")
        val d = destinations[id] ?: throw IllegalStateException("route refers to missing destination $id")
        return mapOf("id" to id, "type" to d.str("type"), "title" to d.str("name"), "description" to "${d.int("altitude")} m")
    }

    private fun poi(p: Map<String, Any?>): Map<String, Any?>? = if (p.isEmpty()) null else mapOf(
        "name" to p.str("name"),
        "altitude" to p.int("altitude"),
        "publicTransportStopComment" to p.str("comment"),
    )

    fun hut(id: Long, base: String): Map<String, Any?> {
        val h = huts[id] ?: throw HttpError(404, "no hut $id")
        val open = h.longs("openMonths")
        val partial = h.longs("partialMonths")
        val shelter = h.longs("shelterMonths")
        return mapOf(
            "id" to id,
            "isSac" to h.bool("isSac"),
            "altitude" to h.int("altitude"),
            "images" to images(h, base),
            "name" to h.str("name"),
            "description" to h.str("description"),
            "serviced" to (1L..12L).map { if (it in open) "OPEN" else if (it in partial) "PARTIALLY_OPEN" else "CLOSED" },
            "shelter" to if (h.num("shelterSleeps") == null) null else (1L..12L).map { if (it in shelter) "OPEN" else "CLOSED" },
            "hutSleeps" to h.int("hutSleeps"),
            "shelterSleeps" to h.int("shelterSleeps"),
            "phone" to h.str("phone"),
            "email" to h.str("email"),
            "url" to link(h.str("url"), base),
            "hrsLink" to link(h.str("hrsLink"), base),
            "owner" to h.str("owner"),
            "hutGuardian" to h.str("hutGuardian"),
            "hutChief" to h.str("hutChief"),
            "serviceNotPaid" to h.bool("serviceNotPaid"),
            "services" to h["services"].arr(),
        )
    }

    /** Free beds of a hut on one night: none when it is closed, else a stable number from the date. */
    private fun freeBeds(h: Map<String, Any?>, date: LocalDate): Int {
        val month = date.monthValue.toLong()
        if (month !in h.longs("openMonths") && month !in h.longs("partialMonths")) return 0
        val beds = h.int("hutSleeps") ?: 0
        val taken = Math.floorMod(h.long("id")!! * 31 + date.toEpochDay() * 17, (beds + 1).toLong()).toInt()
        return beds - taken
    }

    fun hutAvailability(startsAt: LocalDate, nights: Int, people: Int): Map<String, Any?> {
        if (nights < 1 || people < 1) throw HttpError(400, "numberOfNights and numberOfPeople must be at least 1")
        val free = huts.values.filter { h -> (0 until nights).all { freeBeds(h, startsAt.plusDays(it.toLong())) >= people } }
        return mapOf("huts" to free.map { mapOf("id" to it.long("id")) })
    }

    // Conditions and protection areas

    private fun active(a: Map<String, Any?>): Boolean =
        a.str("dateTo")?.let { !LocalDate.parse(it).isBefore(LocalDate.now(zone)) } ?: true

    private fun dalroRa(a: Map<String, Any?>, base: String) = mapOf(
        "id" to a.long("id"),
        "title" to a.str("title"),
        "description" to a.str("description"),
        "images" to images(a, base),
        "dateFrom" to a.str("dateFrom"),
        "dateTo" to a.str("dateTo"),
    )

    private fun conditions(matching: (Map<String, Any?>) -> Boolean, hutInfo: Map<String, Any?>?, base: String): Map<String, Any?> {
        val found = areas.filter { active(it) && matching(it) }
        fun of(kind: String) = found.filter { it.str("kind") == kind }.map { dalroRa(it, base) }
        return mapOf(
            "protectionRules" to of("PROTECTION_RULE"),
            "situationWarnings" to of("SITUATION_WARNING"),
            "dangerAreas" to of("DANGER_AREA"),
            "hutInfo" to hutInfo,
        )
    }

    fun destinationConditions(id: Long, base: String): Map<String, Any?> {
        if (id !in destinations) throw HttpError(404, "no destination $id")
        return conditions({ id in it.longs("destinationIds") }, null, base)
    }

    fun routeConditions(id: Long, base: String): Map<String, Any?> {
        val destination = route(id).long("destinationId")
        return conditions({ id in it.longs("routeIds") || destination in it.longs("destinationIds") }, null, base)
    }

    fun hutConditions(id: Long, base: String): Map<String, Any?> {
        val h = huts[id] ?: throw HttpError(404, "no hut $id")
        val info = if (h.str("hutComment") == null && h.str("openText") == null) null
        else mapOf("hutComment" to h.str("hutComment"), "openText" to h.str("openText"))
        return conditions({ id in it.longs("hutIds") }, info, base)
    }

    fun areaOverview(kind: String): List<Map<String, Any?>> =
        areas.filter { it.str("kind") == kind && active(it) }.map { mapOf("id" to it.long("id"), "x" to it.num("e"), "y" to it.num("n")) }

    fun areaDetail(kind: String, id: Long, base: String): Map<String, Any?> {
        val a = areas.firstOrNull { it.long("id") == id && it.str("kind") == kind } ?: throw HttpError(404, "no ${kind.lowercase()} $id")
        return mapOf(
            "id" to id,
            "title" to a.str("title"),
            "description" to a.str("description"),
            "modified" to Instant.parse(a.str("modified")).toEpochMilli(),
            "dateFrom" to a.str("dateFrom"),
            "dateTo" to a.str("dateTo"),
            "images" to images(a, base),
        )
    }

    // Config, layers, risk symbols

    fun config(base: String): Map<String, Any?> {
        val box = config["infoBox"].obj()
        val boxes = box["texts"].obj().mapValues { (_, t) ->
            val text = t.obj()
            mapOf(
                "title" to text.str("title"), "msg" to text.str("msg"),
                "url" to link(box.str("url"), base), "urlTitle" to text.str("urlTitle"),
                "isDismissible" to box.bool("isDismissible"), "infoId" to box.long("infoId"),
            )
        }
        return mapOf("infoBox" to boxes.ifEmpty { null }, "isSkitourenguruLayerEnabled" to config.bool("isSkitourenguruLayerEnabled"))
    }

    private fun millis(date: String) = LocalDate.parse(date).atStartOfDay(zone).toInstant().toEpochMilli()

    fun layerUpdates(): List<Map<String, Any?>> = layerUpdates.map { l ->
        mapOf(
            "layerId" to l.str("layerId"),
            "outdated" to millis(l.str("outdated")!!),
            "entries" to l.objs("entries").map { e ->
                fun corner(k: String) = e[k].arr().let { mapOf("east" to it[0], "north" to it[1], "elevation" to null) }
                mapOf("lastUpdate" to millis(e.str("lastUpdate")!!).toString(), "boundingBox" to mapOf("min" to corner("min"), "max" to corner("max")))
            },
        )
    }

    /** Risk symbols hold until the next bulletin at 17:00; from then until midnight the afternoon one is out. */
    fun riskSymbols(now: ZonedDateTime): Map<String, Any?> {
        val afternoon = now.toLocalTime() >= LocalTime.of(17, 0)
        val validUntil = now.toLocalDate().plusDays(if (afternoon) 1 else 0).atTime(17, 0).atZone(zone)
        return mapOf(
            "riskSymbols" to riskSymbols.map {
                mapOf("id" to it.long("id"), "position" to mapOf("east" to it.num("e"), "north" to it.num("n"), "elevation" to it.num("elevation")), "risk" to it.num("risk"))
            },
            "validUntil" to validUntil.toInstant().toEpochMilli(),
            "isAfternoonBulletinActive" to afternoon,
        )
    }

    // Search

    private fun fold(s: String) = Normalizer.normalize(s, Normalizer.Form.NFD).replace(Regex("\\p{M}"), "").lowercase()

    /** Place names, destinations and huts whose name holds the query; prefix matches first. */
    fun searchLocations(query: String): Map<String, Any?> {
        val q = fold(query.trim())
        if (q.isEmpty()) return mapOf("locations" to emptyList<Any>())
        class Hit(val name: String, val location: Map<String, Any?>)
        fun hit(id: Long?, name: String, type: String, subtitle: String?, e: Double?, n: Double?, altitude: Double?, zoom: Int) = Hit(
            name,
            mapOf(
                "lv95Coordinate" to mapOf("e" to e, "n" to n, "elevation" to altitude),
                "id" to id, "altitude" to altitude,
                "label" to mapOf("title" to name, "subtitle" to subtitle, "type" to type),
                "zoomLevel" to zoom, "box" to null,
            ),
        )
        val all = placeNames.map { hit(it.long("id"), it.str("name")!!, it.str("type")!!, it.str("region"), it.num("e"), it.num("n"), it.num("altitude"), 14) } +
            // The place-name index numbers its entries itself: a destination's or hut's entry is not its app id.
            destinations.values.map { hit(it.long("id")!! + 1000, it.str("name")!!, "Destination", it.str("region"), it.num("e"), it.num("n"), it.num("altitude"), 13) } +
            huts.values.map { hit(it.long("id")!! + 1000, it.str("name")!!, "Hut", null, it.num("e"), it.num("n"), it.num("altitude"), 15) }
        val found = all.filter { q in fold(it.name) }
            .sortedWith(compareBy<Hit>({ !fold(it.name).startsWith(q) }, { it.name }))
            .take(20)
        return mapOf("locations" to found.map { it.location })
    }

    // Public transport

    /** The stops that the map's public-transport layer draws: id, name, type of the first line, WGS84 position. */
    fun stationMarkers() = stations.values.map {
        mapOf("id" to it.long("id").toString(), "name" to it.str("name"), "type" to it.objs("lines").firstOrNull()?.str("type").orEmpty(), "lat" to it.num("lat"), "lon" to it.num("lon"))
    }

    fun station(name: String): Map<String, Any?>? {
        val key = fold(name.trim())
        return stations.values.firstOrNull { fold(it.str("name")!!) == key || it.long("id").toString() == key }
    }

    /** Departures of every line of the station in the 24 hours from [time], from the lines' timetables. */
    fun departures(station: Map<String, Any?>, time: Long, limit: Int = 40): Map<String, Any?> {
        val from = Instant.ofEpochMilli(time).atZone(zone)
        val list = mutableListOf<Pair<Long, Map<String, Any?>>>()
        for (line in station.objs("lines")) {
            val first = LocalTime.parse(line.str("first"))
            val last = LocalTime.parse(line.str("last"))
            val every = (line.int("every") ?: 60).toLong()
            for (day in 0L..1L) {
                val date = from.toLocalDate().plusDays(day)
                var t = first
                var trip = 0
                while (!t.isAfter(last)) {
                    val at = date.atTime(t).atZone(zone).toInstant().toEpochMilli()
                    if (at >= time && at < time + 24 * 3600_000L) list += at to departure(station, line, date, trip, at)
                    trip++
                    val next = t.plusMinutes(every)
                    if (next.isBefore(t)) break
                    t = next
                }
            }
        }
        return mapOf("departures" to list.sortedBy { it.first }.take(limit).map { it.second })
    }

    private fun departure(station: Map<String, Any?>, line: Map<String, Any?>, date: LocalDate, trip: Int, at: Long): Map<String, Any?> {
        val tripId = "${station.long("id")}-${line.str("name")}-${line.str("to")}-$date-$trip"
        val delay = Math.floorMod(tripId.hashCode(), 4) * 60_000L
        fun location(name: String?, lat: Double?, lon: Double?, id: String?) = mapOf(
            "name" to name, "splitMainPart" to name?.substringBefore(','), "splitSecondaryPart" to name?.substringAfter(',', "")?.trim()?.ifEmpty { null },
            "latitude" to lat, "longitude" to lon, "type" to "STATION", "stationId" to id,
        )
        val arrival = at + (line.int("minutes") ?: 30) * 60_000L
        return mapOf(
            "from" to mapOf("location" to location(station.str("name"), station.num("lat"), station.num("lon"), station.long("id").toString()),
                "time" to at, "delay" to delay, "canceled" to false, "platform" to line.str("platform"), "relativePositionOnPolyline" to null),
            "to" to mapOf("location" to location(line.str("to"), line.num("toLat"), line.num("toLon"), null),
                "time" to arrival, "delay" to delay, "canceled" to false, "platform" to null, "relativePositionOnPolyline" to null),
            "route" to mapOf(
                "name" to line.str("name"), "infoName" to line.str("name"), "company" to line.str("company"), "companyName" to line.str("companyName"),
                "destination" to line.str("to"), "transportTypeIcon" to (line.int("icon") ?: 0), "tripId" to tripId, "vehicleId" to "${line.str("type")}-$trip",
                "color" to line.str("color"), "textColor" to line.str("textColor"), "attributes" to emptyList<Any>(),
                "hasInfo" to false, "hasTrouble" to false, "hims" to emptyList<Any>(), "sections" to emptyList<Any>(), "occupancy" to null,
            ),
            "distance" to null, "polyline" to null, "prePolyline" to null, "postPolyline" to null, "publibikeNetwork" to null,
            "rentalServiceName" to null, "mobilityCarAvailableUntil" to null, "type" to "PUBLIC_TRANSPORT", "hints" to emptyList<Any>(),
            "railServiceInfos" to null,
        )
    }

    companion object {
        val DISCIPLINES = listOf("BERGWANDERN", "HOCHTOUREN", "SPORTKLETTERN", "ALPINKLETTERN", "VIA_FERRATA", "SKITOUREN", "SCHNEESCHUHTOUREN")

        fun checkDiscipline(d: String) {
            if (d !in DISCIPLINES) throw HttpError(404, "no discipline $d")
        }

        private val KLETTERN = listOf(
            "descentComment" to null, "rockTypeComment" to null, "equipmentComment" to null, "elegance" to null,
            "kletternCharacters" to emptyList<String>(), "rope" to null, "quickDraws" to 0, "stoppers" to false, "friends" to false,
            "tradProtection" to null, "abseiling" to false, "footDescent" to false, "skiApproach" to false, "glacierEquipment" to false,
            "protection" to null, "altitude" to null,
        )

        /** Per discipline: the RouteDetails key and the fields of its details object with their defaults. */
        val DETAILS: Map<String, Pair<String, List<Pair<String, Any?>>>> = mapOf(
            "BERGWANDERN" to ("bergwandern" to listOf("requirementComment" to null, "time" to null)),
            "HOCHTOUREN" to ("hochtouren" to listOf("requirementComment" to null, "climbingDifficulty" to null, "time" to null, "history" to null)),
            "SPORTKLETTERN" to ("sportKlettern" to KLETTERN + listOf(
                "childFriendliness" to null, "difficulties" to null, "childFriendlyRoutes" to false, "childFriendlyTerrain" to false, "rainSheltered" to false,
            )),
            "ALPINKLETTERN" to ("alpinKlettern" to KLETTERN + listOf(
                "requirementComment" to null, "difficulty" to "D_5A", "obligatoryDifficulty" to null, "ascentAltitude" to null, "history" to null,
            )),
            "VIA_FERRATA" to ("viaFerrata" to listOf(
                "endurance" to 1, "mountainExperience" to 1, "power" to 1, "psyche" to 1,
                "descentComment" to null, "routeCharacter" to null, "signalisation" to null, "history" to null,
            )),
            "SKITOUREN" to ("skitouren" to listOf("difficultyCrux" to null, "requirementComment" to null)),
            "SCHNEESCHUHTOUREN" to ("schneeschuhtouren" to listOf("distance" to null, "requirementComment" to null)),
        )
    }
}
