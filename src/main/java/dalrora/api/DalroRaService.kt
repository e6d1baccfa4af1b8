/*
 * Retrofit interface for situation warnings and protection rules. The two overview calls return
 * whole collections. The two marker calls put an area id into the URL path, and both return the
 * same detail type.
 */
package dalrora.api

import ch.sac.feature.tours.dalrora.data.DalroRaDetail
import ch.sac.feature.tours.dalrora.data.ProtectionRules
import ch.sac.feature.tours.dalrora.data.SituationWarnings

import retrofit2.http.GET
import retrofit2.http.Path

interface DalroRaService {
    @GET("v1/situationwarning/overview")
    suspend fun getSituationWarningOverview(): SituationWarnings

    @GET("v1/situationwarning/marker/{areaId}")
    suspend fun getSituationWarningMarker(@Path("areaId") areaId: Int): DalroRaDetail

    @GET("v1/protectionrule/overview")
    suspend fun getProtectionRulesOverview(): ProtectionRules

    @GET("v1/protectionrule/marker/{areaId}")
    suspend fun getProtectionRuleMarker(@Path("areaId") areaId: Int): DalroRaDetail
}
