/*
 * Hut record as decoded from JSON. Images, serviced and shelter fall back to empty lists when
 * their keys are absent, and the JSON key serviceNotPaid is read into internalServiceNotPaid.
 */
package ch.sac.feature.tours.hut.data

import app.hut.data.HutServiceType
import app.hut.data.HutStatus
import ch.sac.common.data.models.ImageModel
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class SolroVo(
    val id: Long,
    val isSac: Boolean,
    val altitude: Int,
    val images: List<ImageModel> = emptyList(),
    val name: String,
    val description: String?,
    val serviced: List<HutStatus>? = emptyList(),
    val shelter: List<HutStatus>? = emptyList(),
    val hutSleeps: Int?,
    val shelterSleeps: Int?,
    val phone: String?,
    val email: String?,
    val url: String?,
    val hrsLink: String?,
    val owner: String?,
    val hutGuardian: String?,
    val hutChief: String?,
    @Json(name = "serviceNotPaid") val internalServiceNotPaid: Boolean?,
    val services: List<HutServiceType>,
){
    /**
     * Computed once at construction and not a constructor parameter, so the JSON adapter never
     * reads or writes it; null or false give true, and only true gives false.
     */
    val servicePaid = internalServiceNotPaid != true
}
