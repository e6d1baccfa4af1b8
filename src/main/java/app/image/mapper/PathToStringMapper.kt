/*
 * Maps an okio Path to its string form via toString.
 */
package app.image.mapper

import okio.Path
import coil.request.Options

class PathToStringMapper: Mapper<Path, String> {
    override fun map(data: Path, options: Options): String = data.toString()
}
