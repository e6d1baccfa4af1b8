/*
 * Lists the kinds of service a hut can offer. Each constant is tied to the Android string resource
 * that labels it on screen. UNKNOWN stands for a service with no such label.
 */
package app.hut.data

import ch.sac_cas.R
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = false)
enum class HutServiceType(val labelId: Int) {
    COOKING_CATERED(R.string.hut_service_type_cooking_catered),
    COOKING_NON_CATERED(R.string.hut_service_type_cooking_non_catered),
    DIAMIR_STATION(R.string.hut_service_type_diamir_station),
    DOGS_ON_REQUEST(R.string.hut_service_type_dogs_on_request),
    DRINKS(R.string.hut_service_type_drinks),
    FAMILY_ROOMS(R.string.hut_service_type_family_rooms),
    HALF_BOARD(R.string.hut_service_type_half_board),
    INTERNET(R.string.hut_service_type_internet),
    PAYMENT_CREDITCARD(R.string.hut_service_type_payment_creditcard),
    PAYMENT_MOBILE(R.string.hut_service_type_payment_mobile),
    PAYMENT_REKA(R.string.hut_service_type_payment_reka),
    PLAIN_MEALS(R.string.hut_service_type_plain_meals),
    SEPARABLE_GROUP_ROOMS(R.string.hut_service_type_separable_group_rooms),
    /**
     * The value 0 is not a string resource id, so callers have no label to resolve for this
     * constant.
     */
    UNKNOWN(0)
}
