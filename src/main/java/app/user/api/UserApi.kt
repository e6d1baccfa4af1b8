/*
 * Retrofit endpoints for the signed-in user's profile and their tour reports.
 */
package app.user.api

import ch.sac.feature.profile.data.UserProfile
import ch.sac.feature.profile.data.UserTourReports
import retrofit2.http.GET

interface UserApi {

	@GET("v1/user/profile")
	suspend fun fetchUserProfile(): UserProfile

	@GET("v1/user/reports")
	suspend fun fetchTourReports(): UserTourReports

}
