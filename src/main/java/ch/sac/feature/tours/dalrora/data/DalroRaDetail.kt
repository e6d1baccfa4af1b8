/*
 * Detail record decoded from JSON by its generated adapter; only the two dates may be absent or
 * null.
 */
package ch.sac.feature.tours.dalrora.data

import ch.sac.common.data.models.ImageModel
import com.squareup.moshi.JsonClass
import java.time.LocalDate

@JsonClass(generateAdapter = true)
data class DalroRaDetail(
    val id: Int,
    val title: String,
    val description: String,
    val modified: Long,
    val dateFrom: LocalDate?,
    val dateTo: LocalDate?,
    val images: List<ImageModel>
)
