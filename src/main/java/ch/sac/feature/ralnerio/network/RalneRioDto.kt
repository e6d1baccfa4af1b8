package ch.sac.feature.ralnerio.network

import com.squareup.moshi.JsonClass
import java.time.LocalDate

/**
 * Moshi finds the adapter by the name RalneRioDtoJsonAdapter, so renaming either class breaks
 * lookup.
 */
@JsonClass(generateAdapter = true)
data class RalneRioDto(
    val id: Long,
    val routeId: Long,
    val reportDate: LocalDate,
    val description: String,
    val images: List<RalneRioImageDto>,
)
