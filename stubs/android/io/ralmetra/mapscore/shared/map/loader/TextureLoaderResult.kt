// Stand-in for the map SDK (no real rendering).
package io.ralmetra.mapscore.shared.map.loader

import io.ralmetra.mapscore.shared.graphics.objects.TextureHolderInterface

data class TextureLoaderResult(val data: TextureHolderInterface?, val etag: String?, val status: LoaderStatus, val errorCode: String?)
