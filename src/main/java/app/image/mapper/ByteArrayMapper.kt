/*
 * Wraps a byte array in a ByteBuffer that shares its bytes.
 */
package app.image.mapper

import java.nio.ByteBuffer
import coil.request.Options

internal class ByteArrayMapper: Mapper<ByteArray, ByteBuffer> {
	override fun map(data: ByteArray, options: Options): ByteBuffer {
		return ByteBuffer.wrap(data)
	}
}
