package app.hut.data

import qg.i_2

/**
 * Listed from fully closed to fully open; ordinals follow this order.
 */
@i_2(generateAdapter = false)
enum class HutStatus { CLOSED, PARTIALLY_OPEN, OPEN }
