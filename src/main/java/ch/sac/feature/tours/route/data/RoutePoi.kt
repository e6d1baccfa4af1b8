package ch.sac.feature.tours.route.data

import com.squareup.moshi.JsonClass

/**
 * Equality is by value over name, altitude and publicTransportStopComment, any of which may be
 * null.
 */
@JsonClass(generateAdapter = true)
public class RoutePoi(
    public val name: String?,
    public val altitude: Int?,
    public val publicTransportStopComment: String?,
) {
    /**
     * Checks if two objects are equal.
     * @param other the object to compare to this instance.
     * @return true if the two object are equal, false otherwise.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is RoutePoi) {
            return false
        }
        val poi: RoutePoi? = other
        if (name != poi?.name) {
            return false
        }
        if (altitude != poi?.altitude) {
            return false
        }
        if (publicTransportStopComment != poi?.publicTransportStopComment) {
            return false
        }
        return true
    }

    /**
     * @return a hash code value for this object.
     */
    override fun hashCode(): Int {
        // Hashes the same three fields that equals compares, so equal instances get equal hashes;
        // a null field adds 0, so all-null fields give 0.
        var result = name?.hashCode() ?: 0
        result = 31 * result + (altitude?.hashCode() ?: 0)
        result = 31 * result + (publicTransportStopComment?.hashCode() ?: 0)
        return result
    }

    /**
     * @return returns a string representation of the object.
     */
    override fun toString(): String =
        "RoutePoi(" +
            "name=$name, " +
            "altitude=$altitude, " +
            "publicTransportStopComment=$publicTransportStopComment)"
}
