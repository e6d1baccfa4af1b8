package ch.sac.feature.ralnerio.network

import com.squareup.moshi.JsonClass

/**
 * Moshi finds RalneRioImageDtoJsonAdapter by this name, so keep both names in step.
 */
@JsonClass(generateAdapter = true)
data class RalneRioImageDto(
    val id: Long,
    val sortKey: Long,
    val blobUrl: String,
    val thumbnailUrl: String,
    val blurhash: String,
    val aspectRatio: Float,
)
