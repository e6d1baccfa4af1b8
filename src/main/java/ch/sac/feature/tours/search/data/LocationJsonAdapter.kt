package ch.sac.feature.tours.search.data

import java.lang.reflect.Constructor
import qg.h_2
import qg.m_2
import qg.r_2
import qg.u_2
import qg.y_2
import sg.b_2

internal class LocationJsonAdapter(
    moshi: u_2
) : h_2<Location>() {
    private val options: m_2.a_2 = m_2.a_2.a("lv95Coordinate", "id", "altitude", "label", "zoomLevel", "box")
    private val lv95CoordinateAdapter: h_2<Lv95Coordinate> = moshi.f(Lv95Coordinate::class.java, emptySet(), "lv95Coordinate")
    private val longAdapter: h_2<Long?> = moshi.f(Long::class.javaObjectType, emptySet(), "id")
    private val doubleAdapter: h_2<Double?> = moshi.f(Double::class.javaObjectType, emptySet(), "altitude")
    private val labelAdapter: h_2<Label?> = moshi.f(Label::class.java, emptySet(), "label")
    private val integerAdapter: h_2<Int?> = moshi.f(Int::class.javaObjectType, emptySet(), "zoomLevel")
    private val lv95CoordinateListAdapter: h_2<List<Lv95Coordinate>?> = moshi.f(y_2.j(List::class.java,
            Lv95Coordinate::class.java), emptySet(), "box")
    @Volatile
    private var constructorRef: Constructor<Location>? = null
    public override fun c(reader: m_2): Location {
        // Bit 0 belongs to lv95Coordinate and is never cleared, because it has no default. Bits
        // 1–5 are id, altitude, label, zoomLevel and box, and each is cleared when its key is
        // read.
        var mask0 = -1
        var lv95Coordinate: Lv95Coordinate? = null
        var id: Long? = null
        var altitude: Double? = null
        var label: Label? = null
        var zoomLevel: Int? = null
        var box: List<Lv95Coordinate>? = null
        reader.g()
        while (reader.s()) {
            when (reader.V(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.b0()
                    reader.c0()
                }
                0 -> {
                    // An explicit null throws at once. Only an absent key reaches the check after
                    // the loop.
                    lv95Coordinate = lv95CoordinateAdapter.c(reader) ?:
                            throw b_2.x("lv95Coordinate", "lv95Coordinate", reader)
                }
                1 -> {
                    // A null id is accepted and still clears its bit.
                    id = longAdapter.c(reader)
                    // $mask is inverted
                    mask0 = mask0 and 0xFFFFFFFD.toInt()
                }
                2 -> {
                    altitude = doubleAdapter.c(reader)
                    mask0 = mask0 and 0xFFFFFFFB.toInt()
                }
                3 -> {
                    label = labelAdapter.c(reader)
                    mask0 = mask0 and 0xFFFFFFF7.toInt()
                }
                4 -> {
                    zoomLevel = integerAdapter.c(reader)
                    mask0 = mask0 and 0xFFFFFFEF.toInt()
                }
                5 -> {
                    box = lv95CoordinateListAdapter.c(reader)
                    mask0 = mask0 and 0xFFFFFFDF.toInt()
                }
                else -> {}
            }
        }
        reader.i()
        // 0xFFFFFFC1 means bits 1–5 are cleared and bit 0 is still set, so every optional key was
        // present. If altitude alone is missing, the mask is 0xFFFFFFC5 and the else branch runs.
        return if (mask0 == 0xFFFFFFC1.toInt()) {
            Location(
                    lv95Coordinate = lv95Coordinate ?: throw b_2.o("lv95Coordinate", 
                            "lv95Coordinate", reader),
                    id = id,
                    altitude = altitude,
                    label = label,
                    zoomLevel = zoomLevel,
                    box = box
            )
        } else {
            // The types follow Location's field order, then the Int mask and one trailing
            // parameter. Reordering or adding a field breaks this lookup.
            val localConstructor: Constructor<Location> = this.constructorRef ?:
                    Location::class.java.getDeclaredConstructor(Lv95Coordinate::class.java,
                    Long::class.javaObjectType, Double::class.javaObjectType, Label::class.java,
                    Int::class.javaObjectType, List::class.java, Int::class.javaPrimitiveType,
                    b_2.c).also { this.constructorRef = it }
            // The still-set bit 0 is ignored here, because lv95Coordinate has no default. Every
            // other set bit makes Location use its null default.
            localConstructor.newInstance(
                    lv95Coordinate ?: throw b_2.o("lv95Coordinate", "lv95Coordinate", reader),
                    id,
                    altitude,
                    label,
                    zoomLevel,
                    box,
                    mask0,
                    null
            )
        }
    }

    public override fun j(writer: r_2, value_: Location?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.g()
        writer.y("lv95Coordinate")
        lv95CoordinateAdapter.j(writer, value_.lv95Coordinate)
        writer.y("id")
        longAdapter.j(writer, value_.id)
        writer.y("altitude")
        doubleAdapter.j(writer, value_.altitude)
        writer.y("label")
        labelAdapter.j(writer, value_.label)
        writer.y("zoomLevel")
        integerAdapter.j(writer, value_.zoomLevel)
        writer.y("box")
        lv95CoordinateListAdapter.j(writer, value_.box)
        writer.n()
    }

    public override fun toString(): String = buildString(30) {
        append("GeneratedJsonAdapter(").append("Location").append(')')
    }
}
