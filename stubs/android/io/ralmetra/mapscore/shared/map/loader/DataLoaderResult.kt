// Stand-in for the map SDK (no real rendering).
package io.ralmetra.mapscore.shared.map.loader

import io.ralmetra.mapscore.map.loader.ResponseBytes

data class DataLoaderResult(val data: ResponseBytes?, val etag: String?, val status: LoaderStatus, val errorCode: String?)
