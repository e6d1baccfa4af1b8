/*
 * Holds string identifiers for map layers as companion values, mixing plain names with
 * dot-separated ids. The abstract class declares no abstract members, so CppProxy adds nothing
 * beyond the native handle and its one-time release.
 */
package ch.sac.shared.map.layers

import java.util.concurrent.atomic.AtomicBoolean

abstract class SacLayerNames {

    companion object {
        val LAYER_SAC_DESTINATION = "SACDestinationLayer"
        val LAYER_SAC_ROUTEN = "SACRouteLayer"
        val LAYER_SCHUTZBESTIMMUNGEN = "SACSchutzbestimmungen"
        val LAYER_ZUSTANDSWARNUNGEN = "SACZustandswarnungen"
        val LAYER_GESTEINSZONENKARTE = "SACGesteinszonenkarte"
        val LAYER_SCHIESSANZEIGEN = "SACSchiessanzeigen"

        val LAYER_SKITOURENGURU = "SACSkitourenguruLayer"
        val LAYER_SKITOURENGURU_ATHM = "AvalancheATHM"
        val LAYER_SKITOURENGURU_SSAC = "SteepSlopeAngleClasses"

        /**
         * From here on the types are written out, but the inferred types above are String as well.
         */
        val LAYER_GESPERRTE_WANDERWEGE: String = "GesperrteWanderwege"
        val LAYER_PIXELKARTE_FARBE: String = "ch.swisstopo.pixelkarte-farbe"
        val LAYER_LUFTBILD: String = "ch.swisstopo.swissimage"
        val LAYER_WANDERWEGE: String = "ch.swisstopo.swisstlm3d-wanderwege"


        val LAYER_OV_HALTESTELLEN: String = "ch.bav.haltestellen-oev"
        val LAYER_HERDENSCHUTZHUNDE: String = "ch.bafu.alpweiden-herdenschutzhunde"
        val LAYER_WILDTIERSCHUTZGEBIETE: String = "ch.bafu.wrz-jagdbanngebiete_select"
        val LAYER_WILDRUHEZONEN: String = "ch.bafu.wrz-wildruhezonen_portal"
        val LAYER_HANGNEIGUNG: String = "ch.swisstopo.hangneigung-ueber_30"

        val LAYER_SWISSTOPO_SKITOUREN: String = "ch.swisstopo-karto.skitouren"
        val LAYER_SCHNEEHOEHE: String = "sd20alps_2056"

        val LAYER_ZALLARIX: String = "zallarix"
        val LAYER_VECTOR_PUBLIC_TRANSPORT: String = "public_transport_vector"
    }

    class CppProxy private constructor(private val nativeRef: Long) : SacLayerNames() {
        private val destroyed = AtomicBoolean(false)

        init {
            check(nativeRef != 0L) { "nativeRef is zero" }
        }

        /**
         * The atomic flag lets nativeDestroy run only once, even if finalize follows an explicit
         * call.
         */
        fun `_djinni_private_destroy`() {
            val destroyed = this.destroyed.getAndSet(true)
            if (!destroyed) nativeDestroy(this.nativeRef)
        }
        fun finalize() {
            this._djinni_private_destroy()
        }

        private external fun nativeDestroy(nativeRef: Long)
    }
}
