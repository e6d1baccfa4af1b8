/*
 * Defines two route-segment kinds that share id, title and an optional description through a
 * sealed parent. The linkable kind adds images, an optional linked route id, an Int number and an
 * alternative flag, and is Parcelable; the climbing kind adds a String number, a difficulty, a
 * pitch count and an optional elegance. Each subclass is marked for its own Moshi adapter.
 */
package ch.sac.feature.tours.route.data

import android.os.Parcelable
import ch.sac.common.data.models.ImageModel
import ch.sac.shared.database.KletternDifficulty
import com.squareup.moshi.JsonClass
import app.destinations.Route2
import kotlinx.parcelize.Parcelize

/**
 * Models a route segment.
 */
sealed class RouteSegment(
    open val id: Long,
    open val title: String,
    open val description: String?,
) {
    /**
     * A segment that has images and can link to another route.
     */
    @Parcelize
    @JsonClass(generateAdapter = true)
    data class LinkableRouteSegment(
        override val id: Long,
        override val title: String,
        override val description: String?,
        val images: List<ImageModel>,
        val linkedRouteId: Long?,
        val segmentNumber: Int,
        val alternative: Boolean,
    ) : RouteSegment(id, title, description), Parcelable {
        /**
         * Because it sits outside the primary constructor, data-class equals, hashCode and copy
         * and the Parcelize output all ignore it, and the JSON adapter neither reads nor writes
         * it, so a parsed or unparcelled segment starts with null here.
         */
        @Transient
        var destination: Route2? = null
    }

    /**
     * A segment that has a difficulty level and pitches.
     */
    @JsonClass(generateAdapter = true)
    data class SportkletternRouteSegment(
        override val id: Long,
        override val title: String,
        override val description: String?,
        val segmentNumber: String,
        val difficulty: KletternDifficulty,
        val pitches: Int,
        val elegance: String?,
    ) : RouteSegment(id, title, description)
}
