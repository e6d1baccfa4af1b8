package ch.sac.feature.tours.search.data

import qg.h_2
import qg.m_2
import qg.r_2
import qg.u_2
import qg.y_2
import sg.b_2

internal class HutAvailabilityResponseJsonAdapter(
    moshi: u_2
) : h_2<HutAvailabilityResponse>() {
    /**
     * Index 0 from this options list is the only branch that fills huts.
     */
    private val options: m_2.a_2 = m_2.a_2.a("huts")
    private val hutAvailabilityListAdapter: h_2<List<HutAvailability>> =
            moshi.f(y_2.j(List::class.java, HutAvailability::class.java), emptySet(), "huts")
    public override fun c(reader: m_2): HutAvailabilityResponse {
        var huts: List<HutAvailability>? = null
        reader.g()
        while (reader.s()) {
            when (reader.V(options)) {
                -1 -> {
                    reader.b0()
                    reader.c0()
                }
                // An explicit null list throws here. An empty list passes and yields a response
                // with no huts.
                0 -> huts = hutAvailabilityListAdapter.c(reader) ?: throw b_2.x("huts", "huts",
                        reader)
            }
        }
        reader.i()
        // huts has no default, so an object without it throws after the loop.
        return HutAvailabilityResponse(
                huts = huts ?: throw b_2.o("huts", "huts", reader)
        )
    }

    public override fun j(writer: r_2, value_: HutAvailabilityResponse?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.g()
        writer.y("huts")
        hutAvailabilityListAdapter.j(writer, value_.huts)
        writer.n()
    }

    /**
     * 45 is the exact length: 21 + 23 + 1.
     */
    public override fun toString(): String = buildString(45) {
        append("GeneratedJsonAdapter(").append("HutAvailabilityResponse").append(')')
    }
}
