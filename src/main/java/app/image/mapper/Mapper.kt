package app.image.mapper

import coil.request.Options

/**
 * Transforms data of type [T] into type [V].
 */
fun interface Mapper<T: Any, out V> {

	/**
	 * Convert [data] into [V].
	 *
	 * @param data The data that require mapping
	 * @param options The [Options] for this request
	 * @return the mapped [V]
	 */
	fun map(data: T, options: Options): V
}
