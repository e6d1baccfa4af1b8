/*
 * Declares the callbacks for map events, such as clicks on destinations, routes, stations and the
 * base layer, long presses, ruler changes and offline-map selection, plus CppProxy, which sends
 * each of them through JNI to a native object. Every CppProxy override first checks the destroyed
 * flag. It then passes nativeRef and its arguments unchanged to a matching external function and
 * returns whatever that gives back. The proxy's only state is the handle and that flag, shared by
 * all members; once _djinni_private_destroy has run, the native object is released and no further
 * calls are allowed.
 */
package ch.sac.shared.map

import ch.sac.shared.database.DalroRaLocation
import ch.sac.shared.map.layers.SacRouteSegmentId
import ch.sac.shared.map.layers.SbbStation
import ch.sac.shared.map.layers.ZallaRix

import io.ralmetra.mapscore.shared.map.coordinates.Coord
import io.ralmetra.mapscore.shared.map.coordinates.RectCoord

import java.util.ArrayList
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Of the thirteen members, only rulerWidthRatio returns a value; every other one returns Unit, so
 * implementations are notified through them but cannot answer back.
 */
abstract class MapLayerManagerCallbackInterface {
    abstract fun onDestinationsClicked(destinationIds: ArrayList<Long>)

    abstract fun onRoutesClicked(routeIds: ArrayList<SacRouteSegmentId>)

    abstract fun onPublicTransportStationClicked(station: SbbStation)

    abstract fun onSkitourenguruRouteClicked(routeId: Long)

    abstract fun onZallarixClicked(zallarix: ZallaRix)

    abstract fun onProtectionRuleClicked(rule: DalroRaLocation)

    /**
     * Rules and warnings share the DalroRaLocation type, so the method that is called, not the
     * argument type, is what separates the two cases.
     */
    abstract fun onSituationWarningClicked(warning: DalroRaLocation)

    abstract fun onOfflineMapSelectionChanged(rect: RectCoord)

    abstract fun onRulerChanged(meterPerPixelAtClickCoord: Float, meterPerPixel: Float)

    abstract fun rulerWidthRatio(): Float

    abstract fun onClickOfflineMap(identifier: String)

    abstract fun onBaseLayerClick(coord: Coord)

    abstract fun onBaseLayerLongPress(coord: Coord)

    // Forwards every call to the native implementation behind nativeRef.
    class CppProxy: MapLayerManagerCallbackInterface {
        // Native handle; the constructor rejects 0, so every constructed proxy holds a nonzero
        // value.
        private val nativeRef: Long
        // Starts false and only ever becomes true; the atomic flag lets an explicit destroy and
        // finalize run on different threads without both releasing the handle.
        private val destroyed: AtomicBoolean = AtomicBoolean(false)

        // Private, so no Kotlin code outside the class can create a proxy; a zero handle makes
        // error() throw IllegalStateException before any field is set.
        private constructor(nativeRef: Long) {
            if (nativeRef == 0L) error("nativeRef is zero")
            this.nativeRef = nativeRef
        }

        private external fun nativeDestroy(nativeRef: Long)
        fun _djinni_private_destroy() {
            // getAndSet returns the previous value, so only the first caller sees false and calls
            // nativeDestroy; for example, destroy followed by finalize releases once, and the
            // second call does nothing.
            val did = destroyed.getAndSet(true)
            if (!did) nativeDestroy(this.nativeRef)
        }

        // The JVM can call this when the proxy becomes unreachable, so a native object that was
        // never destroyed explicitly is still released.
        fun finalize() {
            _djinni_private_destroy()
        }

        override fun onDestinationsClicked(destinationIds: ArrayList<Long>) {
            // Kotlin assert runs only when JVM assertions are enabled, and its lambda builds the
            // message only when the check fails.
            assert(!this.destroyed.get()) { "trying to use a destroyed object" }
            return native_onDestinationsClicked(this.nativeRef,destinationIds)
        }
        private external fun native_onDestinationsClicked(_nativeRef: Long, destinationIds: ArrayList<Long>)

        override fun onRoutesClicked(routeIds: ArrayList<SacRouteSegmentId>) {
            assert(!this.destroyed.get()) { "trying to use a destroyed object" }
            return native_onRoutesClicked(this.nativeRef,routeIds)
        }
        private external fun native_onRoutesClicked(_nativeRef: Long, routeIds: ArrayList<SacRouteSegmentId>)

        override fun onPublicTransportStationClicked(station: SbbStation) {
            assert(!this.destroyed.get()) { "trying to use a destroyed object" }
            return native_onPublicTransportStationClicked(this.nativeRef,station)
        }
        private external fun native_onPublicTransportStationClicked(_nativeRef: Long, station: SbbStation)

        override fun onSkitourenguruRouteClicked(routeId: Long) {
            assert(!this.destroyed.get()) { "trying to use a destroyed object" }
            return native_onSkitourenguruRouteClicked(this.nativeRef,routeId)
        }
        private external fun native_onSkitourenguruRouteClicked(_nativeRef: Long, routeId: Long)

        override fun onZallarixClicked(zallarix: ZallaRix) {
            assert(!this.destroyed.get()) { "trying to use a destroyed object" }
            return native_onZallarixClicked(this.nativeRef,zallarix)
        }
        private external fun native_onZallarixClicked(_nativeRef: Long, zallarix: ZallaRix)

        override fun onProtectionRuleClicked(rule: DalroRaLocation) {
            assert(!this.destroyed.get()) { "trying to use a destroyed object" }
            return native_onProtectionRuleClicked(this.nativeRef,rule)
        }
        private external fun native_onProtectionRuleClicked(_nativeRef: Long, rule: DalroRaLocation)

        override fun onSituationWarningClicked(warning: DalroRaLocation) {
            assert(!this.destroyed.get()) { "trying to use a destroyed object" }
            return native_onSituationWarningClicked(this.nativeRef,warning)
        }
        private external fun native_onSituationWarningClicked(_nativeRef: Long, warning: DalroRaLocation)

        override fun onOfflineMapSelectionChanged(rect: RectCoord) {
            assert(!this.destroyed.get()) { "trying to use a destroyed object" }
            return native_onOfflineMapSelectionChanged(this.nativeRef,rect)
        }
        private external fun native_onOfflineMapSelectionChanged(_nativeRef: Long, rect: RectCoord)

        override fun onRulerChanged(meterPerPixelAtClickCoord: Float, meterPerPixel: Float) {
            assert(!this.destroyed.get()) { "trying to use a destroyed object" }
            // Argument order matters: both values are Float, so swapping meterPerPixelAtClickCoord
            // and meterPerPixel would still compile but would hand native code the wrong scale.
            return native_onRulerChanged(this.nativeRef,meterPerPixelAtClickCoord,meterPerPixel)
        }
        private external fun native_onRulerChanged(_nativeRef: Long, meterPerPixelAtClickCoord: Float, meterPerPixel: Float)

        override fun rulerWidthRatio(): Float {
            assert(!this.destroyed.get()) { "trying to use a destroyed object" }
            // The ratio is fetched from native code on each call, and nothing is cached on this
            // side.
            return native_rulerWidthRatio(this.nativeRef)
        }
        private external fun native_rulerWidthRatio(_nativeRef: Long): Float

        override fun onClickOfflineMap(identifier: String) {
            assert(!this.destroyed.get()) { "trying to use a destroyed object" }
            return native_onClickOfflineMap(this.nativeRef,identifier)
        }
        private external fun native_onClickOfflineMap(_nativeRef: Long, identifier: String)

        override fun onBaseLayerClick(coord: Coord) {
            assert(!this.destroyed.get()) { "trying to use a destroyed object" }
            return native_onBaseLayerClick(this.nativeRef,coord)
        }
        private external fun native_onBaseLayerClick(_nativeRef: Long, coord: Coord)

        override fun onBaseLayerLongPress(coord: Coord) {
            assert(!this.destroyed.get()) { "trying to use a destroyed object" }
            return native_onBaseLayerLongPress(this.nativeRef,coord)
        }
        private external fun native_onBaseLayerLongPress(_nativeRef: Long, coord: Coord)
    }
}
