package app.image.mapper

import java.nio.ByteBuffer
import ya.m_2

internal class ByteArrayMapper: Mapper<ByteArray, ByteBuffer> {
	override fun map(data: ByteArray, options: m_2): ByteBuffer {
		// wrap shares the array, so later changes to data show in the buffer.
		return ByteBuffer.wrap(data)
	}
}
