/*
 * Exposes a native layer that shows destinations and huts to Kotlin and reports clicks through
 * SacDestinationLayerCallbackInterface. create passes both callbacks to native code and returns a
 * proxy or null. setData, setDisciplines and selected then forward to native functions with the
 * proxy's handle. The Kotlin side holds no layer data, only the handle and a destroyed flag, and
 * asLayerInterface returns the generic LayerInterface view of the same native layer, which may be
 * null.
 */
package ch.sac.shared.map.layers

import ch.sac.shared.database.Destination
import ch.sac.shared.database.Discipline
import ch.sac.shared.database.Hut
import ch.sac.shared.map.MapRessourceCallbackInterface
import io.ralmetra.mapscore.shared.map.LayerInterface
import java.util.concurrent.atomic.AtomicBoolean

abstract class SacDestinationLayerInterface {
	/**
	 * Selected destination ids; every get and set goes to native code, with no Kotlin-side field.
	 */
	abstract var selected: HashSet<Long>
	abstract fun setData(destinations: ArrayList<Destination>, huts: ArrayList<Hut>): Unit
	abstract fun setDisciplines(disciplines: HashSet<Discipline>): Unit
	abstract fun asLayerInterface(): LayerInterface?

    companion object {
		@JvmStatic
		fun create(callback: SacDestinationLayerCallbackInterface, ressourceCallback: MapRessourceCallbackInterface): SacDestinationLayerInterface? {
			return CppProxy.create(callback, ressourceCallback)
		}
    }
    class CppProxy private constructor(private val nativeRef: Long) : SacDestinationLayerInterface() {
        private val destroyed = AtomicBoolean(false)

        init {
            check(nativeRef != 0L) { "nativeRef is zero" }
        }

        /**
         * getAndSet(true) returns the previous flag, so only the first of an explicit destroy and
         * finalize reaches nativeDestroy.
         */
        fun `_djinni_private_destroy`() {
            val destroyed = this.destroyed.getAndSet(true)
            if (!destroyed) nativeDestroy(this.nativeRef)
        }
        fun finalize() {
            this._djinni_private_destroy()
        }

        override var selected: HashSet<Long>
            get() {
            // The assertion is evaluated only when JVM assertions are enabled.
            assert(!this.destroyed.get()) { "trying to use a destroyed object" }
            return native_getSelected(this.nativeRef)
        }
            set(destinationIds) {
            assert(!this.destroyed.get()) { "trying to use a destroyed object" }
            native_setSelected(this.nativeRef, destinationIds)
        }
        private external fun native_getSelected(_nativeRef: Long): HashSet<Long>
        private external fun native_setSelected(_nativeRef: Long, destinationIds: HashSet<Long>)

        override fun setData(destinations: ArrayList<Destination>, huts: ArrayList<Hut>)
 {
            assert(!this.destroyed.get()) { "trying to use a destroyed object" }
            return native_setData(this.nativeRef, destinations, huts)
        }
        private external fun native_setData(_nativeRef: Long, destinations: ArrayList<Destination>, huts: ArrayList<Hut>)

        override fun setDisciplines(disciplines: HashSet<Discipline>)
 {
            assert(!this.destroyed.get()) { "trying to use a destroyed object" }
            return native_setDisciplines(this.nativeRef, disciplines)
        }
        private external fun native_setDisciplines(_nativeRef: Long, disciplines: HashSet<Discipline>)

        override fun asLayerInterface(): LayerInterface?
 {
            assert(!this.destroyed.get()) { "trying to use a destroyed object" }
            return native_asLayerInterface(this.nativeRef)
        }
        private external fun native_asLayerInterface(_nativeRef: Long): LayerInterface?

        private external fun nativeDestroy(nativeRef: Long)
        /**
         * This create is external; the companion create above only delegates to it, and a null
         * result goes back to the caller unchanged.
         */
        companion object {
            @JvmStatic
            external fun create(callback: SacDestinationLayerCallbackInterface, ressourceCallback: MapRessourceCallbackInterface): SacDestinationLayerInterface?
        }
    }
}
