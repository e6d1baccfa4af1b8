/*
 * Exposes a native map layer of DalroRaLocation points to Kotlin. create passes a click callback,
 * a resource callback and a DalroRaType to native code and returns a proxy, or null. Each proxy
 * member forwards to an external function with the stored handle. The Kotlin side keeps no layer
 * state besides the destroyed flag, so calls after _djinni_private_destroy fail the assertion when
 * assertions are enabled.
 */
package ch.sac.shared.map.layers

import ch.sac.shared.database.DalroRaLocation
import ch.sac.shared.map.MapRessourceCallbackInterface
import io.ralmetra.mapscore.shared.map.LayerInterface
import java.util.concurrent.atomic.AtomicBoolean

abstract class DalroRaLayerInterface {
	abstract var selected: Int?
	abstract fun setData(situationWarnings: ArrayList<DalroRaLocation>): Unit
	abstract fun asLayerInterface(): LayerInterface?

    companion object {
		@JvmStatic
		fun create(callback: DalroRaLayerCallbackInterface, ressourceCallback: MapRessourceCallbackInterface, type: DalroRaType): DalroRaLayerInterface? {
			return CppProxy.create(callback, ressourceCallback, type)
		}
    }
    class CppProxy private constructor(private val nativeRef: Long) : DalroRaLayerInterface() {
        private val destroyed = AtomicBoolean(false)

        init {
            // check throws IllegalStateException for a zero handle, so a proxy never wraps a zero
            // native reference.
            check(nativeRef != 0L) { "nativeRef is zero" }
        }

        fun `_djinni_private_destroy`() {
            val destroyed = this.destroyed.getAndSet(true)
            if (!destroyed) nativeDestroy(this.nativeRef)
        }
        fun finalize() {
            this._djinni_private_destroy()
        }

        /**
         * selected has no backing field: every read and write goes to native code, so two reads
         * can differ, and a null warningId is passed on unchanged.
         */
        override var selected: Int?
            get() {
            assert(!this.destroyed.get()) { "trying to use a destroyed object" }
            return native_getSelected(this.nativeRef)
        }
            set(warningId) {
            assert(!this.destroyed.get()) { "trying to use a destroyed object" }
            native_setSelected(this.nativeRef, warningId)
        }
        private external fun native_getSelected(_nativeRef: Long): Int?
        private external fun native_setSelected(_nativeRef: Long, warningId: Int?)

        override fun setData(situationWarnings: ArrayList<DalroRaLocation>)
 {
            assert(!this.destroyed.get()) { "trying to use a destroyed object" }
            return native_setData(this.nativeRef, situationWarnings)
        }
        private external fun native_setData(_nativeRef: Long, situationWarnings: ArrayList<DalroRaLocation>)

        /**
         * Can return null; callers must handle that case before using the result as a generic
         * layer.
         */
        override fun asLayerInterface(): LayerInterface?
 {
            assert(!this.destroyed.get()) { "trying to use a destroyed object" }
            return native_asLayerInterface(this.nativeRef)
        }
        private external fun native_asLayerInterface(_nativeRef: Long): LayerInterface?

        private external fun nativeDestroy(nativeRef: Long)
        companion object {
            @JvmStatic
            external fun create(callback: DalroRaLayerCallbackInterface, ressourceCallback: MapRessourceCallbackInterface, type: DalroRaType): DalroRaLayerInterface?
        }
    }
}
