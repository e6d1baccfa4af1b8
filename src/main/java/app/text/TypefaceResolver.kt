package app.text

import android.graphics.Typeface

import z1.c0_2
import z1.s0_2

interface TypefaceResolver : s0_2 {
    fun resolveTypeface(
        fontWeight: c0_2,
        fontStyle: Int,
        synthesis: Int
    ): Typeface
}
