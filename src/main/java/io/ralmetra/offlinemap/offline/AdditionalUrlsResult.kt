/*
 * Carries a loader status together with an additional-URL collection that may be null.
 */
package io.ralmetra.offlinemap.offline

import io.ralmetra.mapscore.shared.map.loader.LoaderStatus

data class AdditionalUrlsResult (

    var additionalUrls: AdditionalUrlsCollection?,

    var status: LoaderStatus
)
