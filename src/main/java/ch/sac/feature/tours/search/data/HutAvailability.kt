package ch.sac.feature.tours.search.data

import qg.i_2

/**
 * id has no default, so parsing throws when it is absent.
 */
@i_2(generateAdapter = true)
data class HutAvailability(val id: Long)
