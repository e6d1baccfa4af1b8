// Stand-in for the map SDK (no real rendering).
package io.ralmetra.mapscore.shared.map.loader

abstract class LoaderInterface {
    abstract fun loadData(url: String, etag: String?): DataLoaderResult

    abstract fun loadTexture(url: String, etag: String?): TextureLoaderResult
}
