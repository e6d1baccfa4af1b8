package app.image.mapper

import ya.m_2

/**
 * Transforms data of type [T] into type [V].
 */
fun interface Mapper<T: Any, out V> {

	/**
	 * Convert [data] into [V].
	 *
	 * @param data The data that require mapping
	 * @param options The [m_2] for this request
	 * @return the mapped [V]
	 */
	fun map(data: T, options: m_2): V
}
