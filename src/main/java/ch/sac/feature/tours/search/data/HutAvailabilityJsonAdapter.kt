package ch.sac.feature.tours.search.data

import qg.h_2
import qg.m_2
import qg.r_2
import qg.u_2
import sg.b_2

internal class HutAvailabilityJsonAdapter(
    moshi: u_2
) : h_2<HutAvailability>() {
    /**
     * Index 0 from this options list is the only branch that stores a value.
     */
    private val options: m_2.a_2 = m_2.a_2.a("id")
    private val longAdapter: h_2<Long> = moshi.f(Long::class.java, emptySet(), "id")
    public override fun c(reader: m_2): HutAvailability {
        var id: Long? = null
        reader.g()
        while (reader.s()) {
            when (reader.V(options)) {
                -1 -> {
                    reader.b0()
                    reader.c0()
                }
                // An explicit null id throws here rather than leaving id unset.
                0 -> id = longAdapter.c(reader) ?: throw b_2.x("id", "id", reader)
            }
        }
        reader.i()
        // A missing id only throws after the whole object has been read.
        return HutAvailability(
                id = id ?: throw b_2.o("id", "id", reader)
        )
    }

    public override fun j(writer: r_2, value_: HutAvailability?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.g()
        writer.y("id")
        longAdapter.j(writer, value_.id)
        writer.n()
    }

    /**
     * 37 is the exact length: 21 + 15 + 1.
     */
    public override fun toString(): String = buildString(37) {
        append("GeneratedJsonAdapter(").append("HutAvailability").append(')')
    }
}
