/*
 * Holds one titled entry with its images and an optional date range, each end nullable.
 */
package ch.sac.common.data.models

import java.time.LocalDate
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class DalroRa(
    val id: Long,
    val title: String,
    val description: String,
    val images: List<ImageModel>,
    val dateFrom: LocalDate?,
    val dateTo: LocalDate?,
)
