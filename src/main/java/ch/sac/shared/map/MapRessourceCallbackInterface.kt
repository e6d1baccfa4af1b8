/*
 * Declares the resources a map asks its host for, such as screen density, WMTS capability
 * resources, marker textures and colors, plus CppProxy, which answers each request by calling a
 * native object through JNI. Every proxy override checks the destroyed flag, passes nativeRef and
 * its arguments to a matching external function and returns the native result unchanged. The
 * members read only those two fields and the proxy keeps no cache, so each call crosses JNI again.
 * After _djinni_private_destroy the native object is gone and the proxy must not be used.
 */
package ch.sac.shared.map

import ch.sac.shared.database.DestinationType
import ch.sac.shared.database.Discipline
import ch.sac.shared.map.layers.SkitourenguruIconType
import ch.sac.shared.map.layers.SkitourenguruRiskLevel
import ch.sac.shared.map.layers.SkitourenguruRiskSymbolsOverview

import io.ralmetra.mapscore.shared.graphics.common.Color
import io.ralmetra.mapscore.shared.graphics.objects.TextureHolderInterface
import io.ralmetra.mapscore.shared.map.layers.tiled.raster.wmts.WmtsCapabilitiesResource

import java.util.HashSet
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Every member here returns a value, so an implementation acts as a supplier that is queried
 * rather than notified; texture getters hand back a TextureHolderInterface and color getters a
 * Color.
 */
abstract class MapRessourceCallbackInterface {
    /**
     * Returns a plain Float with no unit or range check here; anything that scales pixel sizes by
     * it gets whatever the implementation reports.
     */
    abstract fun getDensity(): Float

    /**
     * Four members return a WmtsCapabilitiesResource, each named for a different source: this one,
     * snow depth and the two Skitourenguru variants.
     */
    abstract fun getSwisstopoCapabilitiesResource(): WmtsCapabilitiesResource

    abstract fun getSnowDepthCapabilitiesResource(): WmtsCapabilitiesResource

    abstract fun getZallarixMarker(): TextureHolderInterface

    /**
     * Nullable, unlike getZallarixMarker, so callers must handle a missing texture.
     * getSituationWarningMarker works the same way.
     */
    abstract fun getProtectionRuleMarker(): TextureHolderInterface?

    abstract fun getSituationWarningMarker(): TextureHolderInterface?

    abstract fun getPublicTransportMarker(identifier: String): TextureHolderInterface

    abstract fun getAlternativeRouteColor(): Color

    /**
     * The result depends only on the discipline argument, so an implementation can map each
     * Discipline value to one fixed Color.
     */
    abstract fun getDisciplineColor(discipline: Discipline): Color

    /**
     * This is the only method with a nullable parameter: isSacHut may be true, false or null,
     * giving three cases alongside isMini, and disciplines is a HashSet, so the same discipline
     * cannot appear twice.
     */
    abstract fun getDestinationMarker(destination: DestinationType, disciplines: HashSet<Discipline>, isMini: Boolean, isSacHut: Boolean?): TextureHolderInterface

    abstract fun getSkitourenguruMsaxCapabilitiesResource(): WmtsCapabilitiesResource

    abstract fun getSkitourenguruAthmCapabilitiesResource(): WmtsCapabilitiesResource

    /**
     * isValid is passed with both the Skitourenguru marker and the risk color, so one icon type or
     * risk level can map to two textures or two colors.
     */
    abstract fun getSkitourenguruMarker(type: SkitourenguruIconType, isValid: Boolean): TextureHolderInterface

    abstract fun getSkitourenguruRiskColor(riskLevel: SkitourenguruRiskLevel, isValid: Boolean): Color

    abstract fun getSkitourenguruRiskSymbolsOverview(): SkitourenguruRiskSymbolsOverview

    // Forwards every call to the native implementation behind nativeRef.
    class CppProxy: MapRessourceCallbackInterface {
        /**
         * Handle to the native supplier; it is nonzero for every proxy, since the constructor
         * rejects 0.
         */
        private val nativeRef: Long
        /**
         * Flag shared by every override; it only ever moves from false to true.
         */
        private val destroyed: AtomicBoolean = AtomicBoolean(false)

        /**
         * Only code with access to the private constructor can wrap a handle; passing 0 throws
         * IllegalStateException through error().
         */
        private constructor(nativeRef: Long) {
            if (nativeRef == 0L) error("nativeRef is zero")
            this.nativeRef = nativeRef
        }

        private external fun nativeDestroy(nativeRef: Long)
        fun _djinni_private_destroy() {
            // The first call flips the flag and releases the native object; for example, destroy
            // followed by finalize calls nativeDestroy once.
            val did = destroyed.getAndSet(true)
            if (!did) nativeDestroy(this.nativeRef)
        }

        /**
         * Covers proxies that were never destroyed explicitly: when the JVM runs it, the same
         * once-only release applies.
         */
        fun finalize() {
            _djinni_private_destroy()
        }

        override fun getDensity(): Float {
            // This assert runs only when JVM assertions are enabled; with them on, a call after
            // destroy fails with AssertionError before it reaches native code.
            assert(!this.destroyed.get()) { "trying to use a destroyed object" }
            return native_getDensity(this.nativeRef)
        }
        private external fun native_getDensity(_nativeRef: Long): Float

        override fun getSwisstopoCapabilitiesResource(): WmtsCapabilitiesResource {
            assert(!this.destroyed.get()) { "trying to use a destroyed object" }
            return native_getSwisstopoCapabilitiesResource(this.nativeRef)
        }
        private external fun native_getSwisstopoCapabilitiesResource(_nativeRef: Long): WmtsCapabilitiesResource

        override fun getSnowDepthCapabilitiesResource(): WmtsCapabilitiesResource {
            assert(!this.destroyed.get()) { "trying to use a destroyed object" }
            return native_getSnowDepthCapabilitiesResource(this.nativeRef)
        }
        private external fun native_getSnowDepthCapabilitiesResource(_nativeRef: Long): WmtsCapabilitiesResource

        override fun getZallarixMarker(): TextureHolderInterface {
            assert(!this.destroyed.get()) { "trying to use a destroyed object" }
            return native_getZallarixMarker(this.nativeRef)
        }
        private external fun native_getZallarixMarker(_nativeRef: Long): TextureHolderInterface

        override fun getProtectionRuleMarker(): TextureHolderInterface {
            assert(!this.destroyed.get()) { "trying to use a destroyed object" }
            return native_getProtectionRuleMarker(this.nativeRef)
        }
        private external fun native_getProtectionRuleMarker(_nativeRef: Long): TextureHolderInterface

        override fun getSituationWarningMarker(): TextureHolderInterface {
            assert(!this.destroyed.get()) { "trying to use a destroyed object" }
            return native_getSituationWarningMarker(this.nativeRef)
        }
        private external fun native_getSituationWarningMarker(_nativeRef: Long): TextureHolderInterface

        override fun getPublicTransportMarker(identifier: String): TextureHolderInterface {
            assert(!this.destroyed.get()) { "trying to use a destroyed object" }
            // identifier is forwarded as given, so the native side decides which marker each
            // identifier maps to.
            return native_getPublicTransportMarker(this.nativeRef,identifier)
        }
        private external fun native_getPublicTransportMarker(_nativeRef: Long, identifier: String): TextureHolderInterface

        override fun getAlternativeRouteColor(): Color {
            assert(!this.destroyed.get()) { "trying to use a destroyed object" }
            return native_getAlternativeRouteColor(this.nativeRef)
        }
        private external fun native_getAlternativeRouteColor(_nativeRef: Long): Color

        override fun getDisciplineColor(discipline: Discipline): Color {
            assert(!this.destroyed.get()) { "trying to use a destroyed object" }
            return native_getDisciplineColor(this.nativeRef,discipline)
        }
        private external fun native_getDisciplineColor(_nativeRef: Long, discipline: Discipline): Color

        override fun getDestinationMarker(destination: DestinationType, disciplines: HashSet<Discipline>, isMini: Boolean, isSacHut: Boolean?): TextureHolderInterface {
            assert(!this.destroyed.get()) { "trying to use a destroyed object" }
            // All five arguments go through in declaration order, including a null isSacHut, which
            // is passed on rather than replaced by a default.
            return native_getDestinationMarker(this.nativeRef,destination,disciplines,isMini,isSacHut)
        }
        private external fun native_getDestinationMarker(_nativeRef: Long, destination: DestinationType, disciplines: HashSet<Discipline>, isMini: Boolean, isSacHut: Boolean?): TextureHolderInterface

        override fun getSkitourenguruMsaxCapabilitiesResource(): WmtsCapabilitiesResource {
            assert(!this.destroyed.get()) { "trying to use a destroyed object" }
            return native_getSkitourenguruMsaxCapabilitiesResource(this.nativeRef)
        }
        private external fun native_getSkitourenguruMsaxCapabilitiesResource(_nativeRef: Long): WmtsCapabilitiesResource

        override fun getSkitourenguruAthmCapabilitiesResource(): WmtsCapabilitiesResource {
            assert(!this.destroyed.get()) { "trying to use a destroyed object" }
            return native_getSkitourenguruAthmCapabilitiesResource(this.nativeRef)
        }
        private external fun native_getSkitourenguruAthmCapabilitiesResource(_nativeRef: Long): WmtsCapabilitiesResource

        override fun getSkitourenguruMarker(type: SkitourenguruIconType, isValid: Boolean): TextureHolderInterface {
            assert(!this.destroyed.get()) { "trying to use a destroyed object" }
            return native_getSkitourenguruMarker(this.nativeRef,type,isValid)
        }
        private external fun native_getSkitourenguruMarker(_nativeRef: Long, type: SkitourenguruIconType, isValid: Boolean): TextureHolderInterface

        override fun getSkitourenguruRiskColor(riskLevel: SkitourenguruRiskLevel, isValid: Boolean): Color {
            assert(!this.destroyed.get()) { "trying to use a destroyed object" }
            return native_getSkitourenguruRiskColor(this.nativeRef,riskLevel,isValid)
        }
        private external fun native_getSkitourenguruRiskColor(_nativeRef: Long, riskLevel: SkitourenguruRiskLevel, isValid: Boolean): Color

        override fun getSkitourenguruRiskSymbolsOverview(): SkitourenguruRiskSymbolsOverview {
            assert(!this.destroyed.get()) { "trying to use a destroyed object" }
            return native_getSkitourenguruRiskSymbolsOverview(this.nativeRef)
        }
        private external fun native_getSkitourenguruRiskSymbolsOverview(_nativeRef: Long): SkitourenguruRiskSymbolsOverview
    }
}
