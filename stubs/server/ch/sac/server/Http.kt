// Part of the stand-in for the app's back end and sign-in provider, on localhost: the small HTTP
// and JSON helpers of ch.sac.server.Server (requests, responses, multipart bodies, JSON through
// Moshi's plain Map/List adapter, generated placeholder images, map tiles and blur hashes).
package ch.sac.server

import com.squareup.moshi.Moshi
import com.sun.net.httpserver.HttpExchange
import java.awt.Color
import java.awt.image.BufferedImage
import java.awt.image.IndexColorModel
import java.io.ByteArrayOutputStream
import java.net.URLDecoder
import java.nio.charset.StandardCharsets.UTF_8
import javax.imageio.IIOImage
import javax.imageio.ImageIO
import javax.imageio.ImageWriteParam
import kotlin.math.abs

/** A failure that becomes an HTTP status with a JSON body {"error": message}. */
internal class HttpError(val status: Int, message: String, val body: Any? = null) : RuntimeException(message)

internal class Resp(
    val status: Int,
    val contentType: String? = null,
    val bytes: ByteArray? = null,
    val headers: Map<String, String> = emptyMap(),
) {
    companion object {
        fun json(value: Any?, status: Int = 200) =
            Resp(status, "application/json; charset=utf-8", Json.write(value).toByteArray(UTF_8))
        fun noContent() = Resp(204)
        fun redirect(location: String) = Resp(302, headers = mapOf("Location" to location))
        fun text(text: String, status: Int = 200) = Resp(status, "text/plain; charset=utf-8", text.toByteArray(UTF_8))
    }
}

internal class Req(val exchange: HttpExchange, val path: String, val params: List<String>) {
    val method: String = exchange.requestMethod.uppercase()
    val query: Map<String, String> = parseForm(exchange.requestURI.rawQuery)
    val body: ByteArray by lazy { exchange.requestBody.readBytes() }

    fun header(name: String): String? = exchange.requestHeaders.getFirst(name)
    fun param(i: Int): String = params[i]
    fun longParam(i: Int): Long = params[i].toLongOrNull() ?: throw HttpError(404, "no such id: ${params[i]}")
    fun q(name: String): String? = query[name]
    fun requireQ(name: String): String = query[name]?.takeIf { it.isNotEmpty() } ?: throw HttpError(400, "missing query parameter $name")
    fun form(): Map<String, String> = parseForm(String(body, UTF_8))
    fun jsonBody(): Map<String, Any?> {
        val text = String(body, UTF_8).trim()
        if (text.isEmpty()) return emptyMap()
        @Suppress("UNCHECKED_CAST")
        return (try { Json.parse(text) } catch (e: Exception) { null }) as? Map<String, Any?>
            ?: throw HttpError(400, "body is not a JSON object")
    }

    companion object {
        fun parseForm(raw: String?): Map<String, String> =
            raw.orEmpty().split('&').filter { it.isNotEmpty() }.associate {
                val k = it.substringBefore('=')
                val v = if ('=' in it) it.substringAfter('=') else ""
                URLDecoder.decode(k, UTF_8) to URLDecoder.decode(v, UTF_8)
            }
    }
}

/** One part of a multipart/form-data body. */
internal class Part(val name: String?, val fileName: String?, val contentType: String?, val bytes: ByteArray)

internal object Multipart {
    fun parse(contentType: String?, body: ByteArray): List<Part> {
        val boundary = contentType?.split(';')?.map { it.trim() }
            ?.firstOrNull { it.startsWith("boundary=") }?.removePrefix("boundary=")?.trim('"')
            ?: throw HttpError(400, "multipart body without boundary")
        val delimiter = "--$boundary".toByteArray(UTF_8)
        val parts = mutableListOf<Part>()
        var start = indexOf(body, delimiter, 0)
        while (start >= 0) {
            var partStart = start + delimiter.size
            if (partStart + 1 < body.size && body[partStart] == '-'.code.toByte() && body[partStart + 1] == '-'.code.toByte()) break
            partStart += 2 // CRLF after the delimiter
            val next = indexOf(body, delimiter, partStart)
            if (next < 0) break
            val headerEnd = indexOf(body, "\r\n\r\n".toByteArray(UTF_8), partStart)
            if (headerEnd < 0 || headerEnd > next) throw HttpError(400, "malformed multipart part")
            val headers = String(body, partStart, headerEnd - partStart, UTF_8).split("\r\n")
            val disposition = headers.firstOrNull { it.startsWith("Content-Disposition", ignoreCase = true) }.orEmpty()
            val type = headers.firstOrNull { it.startsWith("Content-Type", ignoreCase = true) }?.substringAfter(':')?.trim()
            val dataEnd = next - 2 // CRLF before the next delimiter
            parts += Part(
                attribute(disposition, "name"), attribute(disposition, "filename"), type,
                body.copyOfRange(headerEnd + 4, maxOf(headerEnd + 4, dataEnd)),
            )
            start = next
        }
        return parts
    }

    /**
     * Only quoted parameter values are read here, so an unquoted one such as name=file gives null,
     * although the Content-Disposition grammar also allows a plain token as a parameter value.
     */
    private fun attribute(header: String, name: String): String? =
        Regex(";\\s*$name=\"([^\"]*)\"").find(header)?.groupValues?.get(1)

    private fun indexOf(data: ByteArray, pattern: ByteArray, from: Int): Int {
        outer@ for (i in from..data.size - pattern.size) {
            for (j in pattern.indices) if (data[i + j] != pattern[j]) continue@outer
            return i
        }
        return -1
    }
}

/** JSON through Moshi's Map/List adapter; integral numbers are written without a fraction. */
internal object Json {
    private val adapter = Moshi.Builder().build().adapter(Any::class.java)

    fun parse(text: String): Any? = adapter.fromJson(text)
    fun write(value: Any?): String = adapter.serializeNulls().toJson(normalise(value))

    private fun normalise(v: Any?): Any? = when (v) {
        is Double -> if (v == Math.rint(v) && abs(v) < 1e15) v.toLong() else v
        is Float -> normalise(v.toDouble())
        is Int -> v.toLong()
        is Map<*, *> -> LinkedHashMap<String, Any?>().also { m -> v.forEach { (k, x) -> m[k.toString()] = normalise(x) } }
        is Iterable<*> -> v.map { normalise(it) }
        else -> v
    }
}

@Suppress("UNCHECKED_CAST")
internal fun Any?.obj(): Map<String, Any?> = this as? Map<String, Any?> ?: emptyMap()
internal fun Any?.arr(): List<Any?> = this as? List<Any?> ?: emptyList()
internal fun Map<String, Any?>.str(k: String): String? = this[k] as? String
internal fun Map<String, Any?>.num(k: String): Double? = (this[k] as? Number)?.toDouble()
internal fun Map<String, Any?>.long(k: String): Long? = num(k)?.toLong()
internal fun Map<String, Any?>.int(k: String): Int? = num(k)?.toInt()
internal fun Map<String, Any?>.bool(k: String): Boolean = this[k] as? Boolean ?: false
internal fun Map<String, Any?>.objs(k: String): List<Map<String, Any?>> = this[k].arr().map { it.obj() }
internal fun Map<String, Any?>.longs(k: String): List<Long> = this[k].arr().mapNotNull { (it as? Number)?.toLong() }

/** Plain one-colour PNG images stand in for photos; the colour follows from the image key. */
internal object Images {
    fun colour(key: String): Color = Color.getHSBColor((key.hashCode() and 0xffff) / 65535f, 0.45f, 0.75f)

    fun png(key: String, width: Int, height: Int): ByteArray {
        val image = BufferedImage(width, height, BufferedImage.TYPE_INT_RGB)
        val g = image.createGraphics()
        g.color = colour(key)
        g.fillRect(0, 0, width, height)
        g.dispose()
        return ByteArrayOutputStream().also { ImageIO.write(image, "png", it) }.toByteArray()
    }

    /** A 256-pixel map tile of one colour, a byte a pixel stored without compression (as heavy as a map tile). */
    fun tile(key: String): ByteArray {
        val c = colour(key)
        val palette = IndexColorModel(8, 1, byteArrayOf(c.red.toByte()), byteArrayOf(c.green.toByte()), byteArrayOf(c.blue.toByte()))
        val writer = ImageIO.getImageWritersByFormatName("png").next()
        val param = writer.defaultWriteParam.apply { compressionMode = ImageWriteParam.MODE_EXPLICIT; compressionQuality = 1f }
        val out = ByteArrayOutputStream()
        ImageIO.createImageOutputStream(out).use {
            writer.output = it
            writer.write(null, IIOImage(BufferedImage(256, 256, BufferedImage.TYPE_BYTE_INDEXED, palette), null, null), param)
        }
        writer.dispose()
        return out.toByteArray()
    }

    /** A one-component blur hash: size flag, maximum AC, then the average colour in base 83. */
    fun blurHash(key: String): String = blurHash(colour(key).rgb and 0xffffff)

    private fun blurHash(rgb: Int): String = "00" + base83(rgb, 4)

    /** The blur hash of an uploaded image: its average colour, from a grid of at most 16 x 16 samples. */
    fun blurHash(image: BufferedImage): String {
        var red = 0L
        var green = 0L
        var blue = 0L
        var n = 0L
        for (x in 0 until image.width step maxOf(1, image.width / 16)) for (y in 0 until image.height step maxOf(1, image.height / 16)) {
            val rgb = image.getRGB(x, y)
            red += rgb shr 16 and 255
            green += rgb shr 8 and 255
            blue += rgb and 255
            n++
        }
        // The mean here is taken straight from the sRGB channel values, whereas the BlurHash
        // encoder converts each pixel to linear light, averages there and converts the result back
        // to sRGB before encoding it, so an image with mixed colours can get a different hash here
        // than from a real encoder.
        return blurHash(((red / n) shl 16 or ((green / n) shl 8) or (blue / n)).toInt())
    }

    private const val DIGITS = "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz#$%*+,-.:;=?@[]^_{|}~"

    private fun base83(value: Int, length: Int): String = buildString {
        var divisor = 1
        repeat(length - 1) { divisor *= 83 }
        repeat(length) {
            append(DIGITS[(value / divisor) % 83])
            divisor /= 83
        }
    }
}
