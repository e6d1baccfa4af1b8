/*
 * Renders a hash into an opaque bitmap of the requested size. decode first checks the header and
 * turns each component into a linear-RGB triple. For every pixel it then sums those triples, each
 * weighted by a horizontal times a vertical cosine, and converts the sum back to sRGB. Cosine
 * tables sit in a process-wide concurrent map, so calls on any thread reuse a table for a size
 * they share.
 */
package app.blurhash

import android.graphics.Bitmap
import java.util.concurrent.ConcurrentHashMap
import kotlin.math.PI
import kotlin.math.cos
import kotlin.math.pow
import kotlin.math.sign

/**
 * Decodes a BlurHash string into a small blurred [Bitmap]: a base-83 header gives the number of
 * components and the maximum AC value, followed by one DC colour and the AC colours, which are
 * summed as cosines over the pixels.
 */
object BlurHashDecoder {

    private const val CHARACTERS =
        "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz#$%*+,-.:;=?@[]^_{|}~"

    /**
     * Keyed by size * 10 + component count, e.g. width 32 with 4 components gives key 324; each
     * table holds size * components values.
     */
    private val cosinesCache = ConcurrentHashMap<Int, DoubleArray>()

    fun decode(
        blurHash: String?,
        width: Int,
        height: Int,
        punch: Float = 1f,
        useCache: Boolean = true
    ): Bitmap? {
        // Six characters is the shortest valid hash: size flag, maximum, and a four-character DC
        // colour.
        if (blurHash == null || blurHash.length < 6 || width <= 0 || height <= 0) return null
        val sizeFlag = decode83(blurHash, 0, 1) ?: return null
        // One base-83 digit packs both counts: flag 21 gives numX 21 % 9 + 1 = 4 and numY 21 / 9 +
        // 1 = 3.
        val numX = sizeFlag % 9 + 1
        val numY = sizeFlag / 9 + 1
        // Two header digits, four DC digits and two per AC component: 4 x 3 components need 4 + 2
        // * 12 = 28 characters, and any other length is rejected.
        if (blurHash.length != 4 + 2 * numX * numY) return null
        val quantisedMax = decode83(blurHash, 1, 2) ?: return null
        // Quantised maximum 82 gives 83 / 166 = 0.5, which punch then scales.
        val maxAc = (quantisedMax + 1) / 166f * punch
        val colors = Array(numX * numY) { i ->
            if (i == 0) {
                // Array's initializer is inline, so this return leaves decode itself, and one bad
                // digit yields a null bitmap.
                decodeDc(decode83(blurHash, 2, 6) ?: return null)
            } else {
                // Component i reads characters 4 + 2i up to 6 + 2i, so component 1 reads 6..8,
                // right after the DC digits.
                decodeAc(decode83(blurHash, 4 + i * 2, 6 + i * 2) ?: return null, maxAc)
            }
        }
        val cosinesX = cosines(width, numX, useCache)
        val cosinesY = cosines(height, numY, useCache)
        val pixels = IntArray(width * height)
        for (y in 0 until height) {
            for (x in 0 until width) {
                var r = 0.0
                var g = 0.0
                var b = 0.0
                for (j in 0 until numY) {
                    for (i in 0 until numX) {
                        // Tables are component-major, so component i's cosine at column x sits at
                        // i * width + x.
                        val basis = cosinesX[i * width + x] * cosinesY[j * height + y]
                        val color = colors[j * numX + i]
                        r += color[0] * basis
                        g += color[1] * basis
                        b += color[2] * basis
                    }
                }
                pixels[y * width + x] =
                    (0xFF shl 24) or (linearToSrgb(r) shl 16) or (linearToSrgb(g) shl 8) or linearToSrgb(b)
            }
        }
        return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888)
    }

    /**
     * Reads from inclusive to exclusive as big-endian base-83 digits, e.g. "1","0" gives 1 * 83 +
     * 0 = 83; null as soon as a character is outside CHARACTERS.
     */
    private fun decode83(text: String, from: Int, to: Int): Int? {
        var value = 0
        for (index in from until to) {
            val digit = CHARACTERS.indexOf(text[index])
            if (digit < 0) return null
            value = value * 83 + digit
        }
        return value
    }

    private fun decodeDc(value: Int): DoubleArray = doubleArrayOf(
        srgbToLinear(value shr 16),
        srgbToLinear((value shr 8) and 0xFF),
        srgbToLinear(value and 0xFF)
    )

    /**
     * Three base-19 digits, red first; each digit 0..18 maps to -1..1 by / 9 - 1, is squared with
     * its sign kept and scaled by maxAc, so digit 18 gives +maxAc and 9 gives 0.
     */
    private fun decodeAc(value: Int, maxAc: Float): DoubleArray = doubleArrayOf(
        signedPow2((value / (19 * 19)) / 9.0 - 1.0) * maxAc,
        signedPow2(((value / 19) % 19) / 9.0 - 1.0) * maxAc,
        signedPow2((value % 19) / 9.0 - 1.0) * maxAc
    )

    private fun signedPow2(value: Double): Double = sign(value) * value * value

    private fun srgbToLinear(value: Int): Double {
        val v = value / 255.0
        return if (v <= 0.04045) v / 12.92 else ((v + 0.055) / 1.055).pow(2.4)
    }

    private fun linearToSrgb(value: Double): Int {
        // Summed values can leave 0..1, so they are clamped before the curve; the + 0.5 rounds to
        // the nearest byte.
        val v = value.coerceIn(0.0, 1.0)
        val srgb = if (v <= 0.0031308) v * 12.92 else 1.055 * v.pow(1 / 2.4) - 0.055
        return (srgb * 255 + 0.5).toInt().coerceIn(0, 255)
    }

    // cos(PI * pixel * component / size) for every component, laid out component by component
    private fun cosines(size: Int, components: Int, useCache: Boolean): DoubleArray {
        // For each index, index / size is the component and index % size the pixel position.
        val compute = {
            DoubleArray(size * components) { index ->
                cos(PI * (index % size) * (index / size) / size)
            }
        }
        return if (useCache) cosinesCache.getOrPut(size * 10 + components, compute) else compute()
    }
}
