package ch.sac.feature.tours.search.data

import java.lang.reflect.Constructor
import qg.h_2
import qg.m_2
import qg.r_2
import qg.u_2
import sg.b_2

internal class LabelJsonAdapter(
    moshi: u_2
) : h_2<Label>() {
    private val options: m_2.a_2 = m_2.a_2.a("title", "subtitle", "type")
    private val stringAdapter: h_2<String?> = moshi.f(String::class.java, emptySet(),
            "title")
    /**
     * Threads may race to fill this. Each would look up the same constructor, so either result
     * serves.
     */
    @Volatile
    private var constructorRef: Constructor<Label>? = null
    public override fun c(reader: m_2): Label {
        var title: String? = null
        var subtitle: String? = null
        var type: String? = null
        // Bit 0 is title, bit 1 subtitle and bit 2 type. A set bit means the key was never seen.
        // For example, with only title read, mask0 ends as 0xFFFFFFFE.
        var mask0 = -1
        reader.g()
        while (reader.s()) {
            when (reader.V(options)) {
                -1 -> {
                    reader.b0()
                    reader.c0()
                }
                0 -> {
                    // An explicit null still clears the bit. Since the default is also null, the
                    // result is the same.
                    title = stringAdapter.c(reader)
                    mask0 = mask0 and 0xFFFFFFFE.toInt()
                }
                1 -> {
                    subtitle = stringAdapter.c(reader)
                    mask0 = mask0 and 0xFFFFFFFD.toInt()
                }
                2 -> {
                    type = stringAdapter.c(reader)
                    mask0 = mask0 and 0xFFFFFFFB.toInt()
                }
            }
        }
        reader.i()
        // 0xFFFFFFF8 means all three low bits were cleared, so every field is passed directly.
        return if (mask0 == 0xFFFFFFF8.toInt()) {
            Label(
                    title = title,
                    subtitle = subtitle,
                    type = type
            )
        } else {
            // The parameter list must match Label's fields in order, followed by the Int mask and
            // one trailing parameter. The lookup fails if Label's fields change.
            val localConstructor: Constructor<Label> = this.constructorRef ?:
                    Label::class.java.getDeclaredConstructor(String::class.java,
                    String::class.java, String::class.java, Int::class.javaPrimitiveType,
                    b_2.c).also { this.constructorRef = it }
            // Kotlin's defaults constructor uses the default for each parameter whose mask bit is
            // still set.
            localConstructor.newInstance(
                    title,
                    subtitle,
                    type,
                    mask0.toInt(),
                    null
            )
        }
    }

    public override fun j(writer: r_2, value_: Label?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.g()
        writer.y("title")
        stringAdapter.j(writer, value_.title)
        writer.y("subtitle")
        stringAdapter.j(writer, value_.subtitle)
        writer.y("type")
        stringAdapter.j(writer, value_.type)
        writer.n()
    }

    public override fun toString(): String = buildString(27) {
        append("GeneratedJsonAdapter(").append("Label").append(')')
    }
}
