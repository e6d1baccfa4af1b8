package app.user.api

import ch.sac.feature.profile.data.UserProfile
import ch.sac.feature.profile.data.UserTourReports
import hm.f_2

interface UserApi {

	/**
	 * Suspend call, so it must be invoked from a coroutine.
	 */
	@f_2("v1/user/profile")
	suspend fun fetchUserProfile(): UserProfile

	@f_2("v1/user/reports")
	suspend fun fetchTourReports(): UserTourReports

}
