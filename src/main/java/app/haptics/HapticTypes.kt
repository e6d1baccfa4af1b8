/*
 * Exposes haptic codes as plain Ints read from HapticCodeProvider.provider on each access, plus
 * helpers to pass and compare them.
 */
package app.haptics

object HapticTypes {

    val constants = HapticConstants

    object HapticConstants {

        val longPress: Int @JvmName("longPress") get() = HapticCodeProvider.provider.longPress

        val textHandleMove: Int @JvmName("textHandleMove") get() = HapticCodeProvider.provider.textHandleMove
    }

    fun Int.asCode(): Int {
        return this
    }

    /**
     * Plain Int equality, used by ViewHapticPerformer to match incoming codes.
     */
    @Suppress("NOTHING_TO_INLINE")
    internal inline infix fun Int.isSameCodeAs(other: Int): Boolean = this == other
}
