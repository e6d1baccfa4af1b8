/*
 * Maps numeric API status codes to named cases; fromCode returns UNKNOWN for any code not listed,
 * e.g. 42.
 */
package app.model.transport

enum class ApiStatusCode(val statusCode: Int) {
    DEPARTURE_DATE_TOO_FAR_IN_FUTURE(1001),
    START_POINT_NOT_FOUND(1002),
    END_POINT_NOT_FOUND(1003),
    START_AND_END_POINT_IDENTICAL(1004),
    WRONG_CODE(1005),
    VIA_NOT_FOUND(1006),
    UNKNOWN(0),
    ;

    companion object {
        fun fromCode(statusCode: Int) = values().singleOrNull { it.statusCode == statusCode } ?: UNKNOWN
    }
}
