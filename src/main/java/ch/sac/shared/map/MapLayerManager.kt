/*
 * Declares the map layer contract: selection state (offline maps, routes, destinations, DalroRa
 * areas, stations, Zallarix, Skitourenguru routes), the data fed to the layers, and tile layer
 * configs. Companion factories return either a native-backed CppProxy or a MapLayerManagerStandIn,
 * and the static helpers delegate to TileLayerConfigStandIn, MapLayerManagerStandIn or native
 * code. CppProxy keeps one native handle plus a destroyed flag. Each of its overrides asserts that
 * the flag is unset, then passes the handle and its arguments to the matching external native_
 * function. The handle is freed once, by _djinni_private_destroy or finalize, and no call may
 * follow that.
 */
package ch.sac.shared.map

import ch.sac.shared.database.Discipline
import ch.sac.shared.database.MetadataDatabase
import ch.sac.shared.database.DalroRaLocation
import ch.sac.shared.map.layers.DalroRaType
import ch.sac.shared.map.layers.SacRouteSelectionSet
import ch.sac.shared.map.layers.SbbStation
import ch.sac.shared.map.layers.ZallaRix

import io.ralmetra.mapscore.shared.map.MapInterface
import io.ralmetra.mapscore.shared.map.layers.tiled.Tiled2dMapLayerConfig
import io.ralmetra.mapscore.shared.map.loader.LoaderInterface
import io.ralmetra.offlinemap.offline.OfflineData

import java.util.ArrayList
import java.util.HashSet
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Callers program against this type; whether a call runs in native code (CppProxy) or in
 * MapLayerManagerStandIn depends only on which companion factory built the instance.
 */
abstract class MapLayerManager {
    abstract fun hideOfflineMap()

    /**
     * One select flag covers every identifier in the set passed in the same call.
     */
    abstract fun selectOfflineMap(
        identifiers: HashSet<String>,
        select: Boolean,
    )

    abstract fun showOfflineMapLayer(show: Boolean)

    abstract fun resetSelection()

    /**
     * CppProxy passes the MetadataDatabase reference to native code unchanged; no field on the
     * Kotlin side keeps it.
     */
    abstract fun setMetadataDatabase(metadataDatabase: MetadataDatabase)

    /**
     * Regions arrive as an ArrayList of OfflineData, unlike the set-based setters around it.
     */
    abstract fun setOfflineMapRegions(regions: ArrayList<OfflineData>)

    /**
     * Takes the whole set of active layer types in one call, not one type at a time.
     */
    abstract fun setActiveLayers(layerTypes: HashSet<SacLayerType>)

    /**
     * A HashSet is passed, so a discipline can appear at most once per call.
     */
    abstract fun setDisciplines(disciplines: HashSet<Discipline>)

    /**
     * Needs a non-null discipline and returns tile layer configs, while
     * getDefaultLayerForDiscipline below accepts null and returns layer types instead.
     */
    abstract fun getDefaultLayerConfigForDiscipline(discipline: Discipline): ArrayList<Tiled2dMapLayerConfig>

    abstract fun getDefaultLayerForDiscipline(discipline: Discipline?): HashSet<SacLayerType>

    /**
     * Route selection is read and written as a whole SacRouteSelectionSet through this getter and
     * setSelectedRoutes.
     */
    abstract fun getSelectedRouteIds(): SacRouteSelectionSet

    abstract fun setSelectedRoutes(routeIds: SacRouteSelectionSet)

    /**
     * Destination selection uses plain Long ids, read and written as a set together with
     * setSelectedDestinations.
     */
    abstract fun getSelectedDestinationIds(): HashSet<Long>

    abstract fun setSelectedDestinations(destinationIds: HashSet<Long>)

    /**
     * The type argument picks the selection that areaId applies to, and getSelectedDalroRaId reads
     * it back by the same type; areaId may be null.
     */
    abstract fun setSelectedDalroRa(
        areaId: Int?,
        type: DalroRaType,
    )

    /**
     * May return null, so callers must handle a type with no id.
     */
    abstract fun getSelectedDalroRaId(type: DalroRaType): Int?

    abstract fun setProtectionRuleData(protectionRules: ArrayList<DalroRaLocation>)

    /**
     * Situation warnings and protection rules (set just above) share the DalroRaLocation element
     * type but arrive through separate setters.
     */
    abstract fun setSituationWarningData(situationWarnings: ArrayList<DalroRaLocation>)

    /**
     * Accepts null, yet getSelectedPublicTransportStation declares a non-null SbbStation, so what
     * the getter yields after a null set is decided by the implementation.
     */
    abstract fun setSelectedPublicTransportStation(station: SbbStation?)

    abstract fun getSelectedPublicTransportStation(): SbbStation

    /**
     * Selection is set by a String key but read back as a ZallaRix object, or null, from
     * getSelectedZallarix.
     */
    abstract fun setSelectedZallarix(key: String)

    abstract fun getSelectedZallarix(): ZallaRix?

    abstract fun setZallarixData(zallarix: ArrayList<ZallaRix>)

    /**
     * Takes a non-null id while the getter returns Long?, so the getter can report no selection
     * even though this setter has no null form.
     */
    abstract fun setSelectedSkitourenguruRoute(routeId: Long)

    abstract fun getSelectedSkitourenguruRouteId(): Long?

    abstract fun getSkitourenguruValidUntil(): Long?

    abstract fun isSkitourenguruAfternoonBulletinActive(): Boolean?

    abstract fun getDownloadLayerConfigForTypes(
        types: ArrayList<SacLayerType>,
        backgroundLayers: ArrayList<String>,
    ): ArrayList<Tiled2dMapLayerConfig>

    /**
     * The nullable result must be checked before use.
     */
    abstract fun getLayerConfigForIdentifier(identifier: String): Tiled2dMapLayerConfig?

    companion object {
        // Passes all six arguments unchanged to the external CppProxy.create, whose body is native
        // code.
        @JvmStatic
        fun create(
            mapInterface: MapInterface,
            sacGraphicsFactory: SacGraphicsFactory,
            dataLoader: LoaderInterface,
            ressourceCallback: MapRessourceCallbackInterface,
            callback: MapLayerManagerCallbackInterface,
            isProd: Boolean,
        ): MapLayerManager = CppProxy.create(mapInterface, sacGraphicsFactory, dataLoader, ressourceCallback, callback, isProd)

        // Builds a MapLayerManagerStandIn from mapInterface, dataLoader and both callbacks; no
        // SacGraphicsFactory is taken and no native factory is called here.
        @JvmStatic
        fun createWithOpenGl(
            mapInterface: MapInterface,
            dataLoader: LoaderInterface,
            ressourceCallback: MapRessourceCallbackInterface,
            callback: MapLayerManagerCallbackInterface,
            isProd: Boolean,
        ): MapLayerManager = MapLayerManagerStandIn(mapInterface, dataLoader, ressourceCallback, callback)

        // Answered by MapLayerManagerStandIn, not by native code, unlike getGpsLayerIndex below.
        @JvmStatic
        fun getConfigurableLayers(): ArrayList<SacLayerType> = MapLayerManagerStandIn.getConfigurableLayers()

        // This helper and the next three delegate to TileLayerConfigStandIn, not to the external
        // functions of the same names in CppProxy's companion.
        @JvmStatic
        fun getDownloadableLayerTypes(): ArrayList<SacLayerType> = TileLayerConfigStandIn.getDownloadableLayerTypes()

        @JvmStatic
        fun getEstimatedSizePerTile(layer: String): Long = TileLayerConfigStandIn.getEstimatedSizePerTile(layer)

        // Together with getLayerIdentifier this maps between names and SacLayerType; only the
        // name-to-type direction can return null.
        @JvmStatic
        fun getLayerType(name: String): SacLayerType? = TileLayerConfigStandIn.getLayerType(name)

        @JvmStatic
        fun getLayerIdentifier(type: SacLayerType): String = TileLayerConfigStandIn.getLayerIdentifier(type)

        // Like create, this calls native code, so the native library must already be loaded or the
        // JVM throws UnsatisfiedLinkError.
        @JvmStatic
        fun getGpsLayerIndex(): Int = CppProxy.getGpsLayerIndex()
    }

    // Proxy forwarding every call to the native implementation behind nativeRef.
    class CppProxy private constructor(
        private val nativeRef: Long,
    ) : MapLayerManager() {
        /**
         * Set to true at most once, by _djinni_private_destroy; being atomic, it lets finalize on
         * the finalizer thread and an explicit destroy on another thread race without freeing the
         * handle twice.
         */
        private val destroyed = AtomicBoolean(false)

        /**
         * A zero handle fails here with IllegalStateException, so every live proxy holds a
         * non-zero nativeRef.
         */
        init {
            check(nativeRef != 0L) { "nativeRef is zero" }
        }

        /**
         * Each override below has this shape: assert that the proxy is not destroyed, then forward
         * the handle and arguments to the native_ function, whose value becomes the try
         * expression's result. The assert is evaluated only when JVM assertions are enabled, and
         * then it throws AssertionError for a destroyed proxy.
         */
        override fun hideOfflineMap() =
            try {
                assert(!destroyed.get()) { "trying to use a destroyed object" }
                native_hideOfflineMap(this.nativeRef)
            } finally {
            }

        override fun showOfflineMapLayer(show: Boolean) =
            try {
                assert(!destroyed.get()) { "trying to use a destroyed object" }
                native_showOfflineMapLayer(this.nativeRef, show)
            } finally {
            }

        override fun selectOfflineMap(
            identifiers: HashSet<String>,
            select: Boolean,
        ) = try {
            assert(!destroyed.get()) { "trying to use a destroyed object" }
            native_selectOfflineMap(this.nativeRef, identifiers, select)
        } finally {
        }

        override fun resetSelection() =
            try {
                assert(!destroyed.get()) { "trying to use a destroyed object" }
                native_resetSelection(this.nativeRef)
            } finally {
            }

        override fun setMetadataDatabase(metadataDatabase: MetadataDatabase) =
            try {
                assert(!destroyed.get()) { "trying to use a destroyed object" }
                native_setMetadataDatabase(this.nativeRef, metadataDatabase)
            } finally {
            }

        override fun setOfflineMapRegions(regions: ArrayList<OfflineData>) =
            try {
                assert(!destroyed.get()) { "trying to use a destroyed object" }
                native_setOfflineMapRegions(this.nativeRef, regions)
            } finally {
            }

        override fun setActiveLayers(layerTypes: HashSet<SacLayerType>) =
            try {
                assert(!destroyed.get()) { "trying to use a destroyed object" }
                native_setActiveLayers(this.nativeRef, layerTypes)
            } finally {
            }

        override fun setDisciplines(disciplines: HashSet<Discipline>) =
            try {
                assert(!destroyed.get()) { "trying to use a destroyed object" }
                native_setDisciplines(this.nativeRef, disciplines)
            } finally {
            }

        /**
         * The return type is inferred from the native function, ArrayList<Tiled2dMapLayerConfig>,
         * which matches the abstract declaration.
         */
        override fun getDefaultLayerConfigForDiscipline(discipline: Discipline) =
            try {
                assert(!destroyed.get()) { "trying to use a destroyed object" }
                native_getDefaultLayerConfigForDiscipline(this.nativeRef, discipline)
            } finally {
            }

        override fun getDefaultLayerForDiscipline(discipline: Discipline?) =
            try {
                assert(!destroyed.get()) { "trying to use a destroyed object" }
                native_getDefaultLayerForDiscipline(this.nativeRef, discipline)
            } finally {
            }

        override fun getSelectedRouteIds() =
            try {
                assert(!destroyed.get()) { "trying to use a destroyed object" }
                native_getSelectedRouteIds(this.nativeRef)
            } finally {
            }

        /**
         * The SacRouteSelectionSet is handed to native code without being inspected on this side.
         */
        override fun setSelectedRoutes(routeIds: SacRouteSelectionSet) =
            try {
                assert(!destroyed.get()) { "trying to use a destroyed object" }
                native_setSelectedRoutes(this.nativeRef, routeIds)
            } finally {
            }

        override fun getSelectedDestinationIds() =
            try {
                assert(!destroyed.get()) { "trying to use a destroyed object" }
                native_getSelectedDestinationIds(this.nativeRef)
            } finally {
            }

        override fun setSelectedDestinations(destinationIds: HashSet<Long>) =
            try {
                assert(!destroyed.get()) { "trying to use a destroyed object" }
                native_setSelectedDestinations(this.nativeRef, destinationIds)
            } finally {
            }

        override fun setSelectedDalroRa(
            areaId: Int?,
            type: DalroRaType,
        ) = try {
            assert(!destroyed.get()) { "trying to use a destroyed object" }
            native_setSelectedDalroRa(this.nativeRef, areaId, type)
        } finally {
        }

        /**
         * This is the only override that states its return type; Int? lets native code report no
         * selected area.
         */
        override fun getSelectedDalroRaId(type: DalroRaType): Int? =
            try {
                assert(!destroyed.get()) { "trying to use a destroyed object" }
                native_getSelectedDalroRaId(this.nativeRef, type)
            } finally {
            }

        override fun setProtectionRuleData(protectionRules: ArrayList<DalroRaLocation>) =
            try {
                assert(!destroyed.get()) { "trying to use a destroyed object" }
                native_setProtectionRuleData(this.nativeRef, protectionRules)
            } finally {
            }

        override fun setSituationWarningData(situationWarnings: ArrayList<DalroRaLocation>) =
            try {
                assert(!destroyed.get()) { "trying to use a destroyed object" }
                native_setSituationWarningData(this.nativeRef, situationWarnings)
            } finally {
            }

        /**
         * A null station is forwarded to native code as is.
         */
        override fun setSelectedPublicTransportStation(station: SbbStation?) =
            try {
                assert(!destroyed.get()) { "trying to use a destroyed object" }
                native_setSelectedPublicTransportStation(this.nativeRef, station)
            } finally {
            }

        override fun getSelectedPublicTransportStation() =
            try {
                assert(!destroyed.get()) { "trying to use a destroyed object" }
                native_getSelectedPublicTransportStation(this.nativeRef)
            } finally {
            }

        override fun setSelectedZallarix(key: String) =
            try {
                assert(!destroyed.get()) { "trying to use a destroyed object" }
                native_setSelectedZallarix(this.nativeRef, key)
            } finally {
            }

        override fun getSelectedZallarix() =
            try {
                assert(!destroyed.get()) { "trying to use a destroyed object" }
                native_getSelectedZallarix(this.nativeRef)
            } finally {
            }

        override fun setZallarixData(zallarix: ArrayList<ZallaRix>) =
            try {
                assert(!destroyed.get()) { "trying to use a destroyed object" }
                native_setZallarixData(this.nativeRef, zallarix)
            } finally {
            }

        override fun setSelectedSkitourenguruRoute(routeId: Long) =
            try {
                assert(!destroyed.get()) { "trying to use a destroyed object" }
                native_setSelectedSkitourenguruRoute(this.nativeRef, routeId)
            } finally {
            }

        /**
         * This override and the next two return boxed nullable values (Long?, Long?, Boolean?)
         * straight from native code, so callers must handle null.
         */
        override fun getSelectedSkitourenguruRouteId() =
            try {
                assert(!destroyed.get()) { "trying to use a destroyed object" }
                native_getSelectedSkitourenguruRouteId(this.nativeRef)
            } finally {
            }

        override fun getSkitourenguruValidUntil() =
            try {
                assert(!destroyed.get()) { "trying to use a destroyed object" }
                native_getSkitourenguruValidUntil(this.nativeRef)
            } finally {
            }

        override fun isSkitourenguruAfternoonBulletinActive() =
            try {
                assert(!destroyed.get()) { "trying to use a destroyed object" }
                native_isSkitourenguruAfternoonBulletinActive(this.nativeRef)
            } finally {
            }

        /**
         * Both lists go across in one call, and one combined config list comes back.
         */
        override fun getDownloadLayerConfigForTypes(
            types: ArrayList<SacLayerType>,
            backgroundLayers: ArrayList<String>,
        ) = try {
            assert(!destroyed.get()) { "trying to use a destroyed object" }
            native_getDownloadLayerConfigForTypes(this.nativeRef, types, backgroundLayers)
        } finally {
        }

        override fun getLayerConfigForIdentifier(identifier: String) =
            try {
                assert(!destroyed.get()) { "trying to use a destroyed object" }
                native_getLayerConfigForIdentifier(this.nativeRef, identifier)
            } finally {
            }

        /**
         * Frees the native object at most once: getAndSet returns the previous flag, so only the
         * first caller sees false and calls nativeDestroy. Example: an explicit call followed by
         * finalize gives false first (the handle is freed), then true (nothing happens).
         */
        fun _djinni_private_destroy() {
            val destroyed = this.destroyed.getAndSet(true)
            if (!destroyed) nativeDestroy(nativeRef)
        }

        /**
         * Runs when the garbage collector finalizes the proxy; if _djinni_private_destroy already
         * ran, the flag makes this call do nothing.
         */
        fun finalize() {
            _djinni_private_destroy()
        }

        /**
         * Releases the native object behind the handle; it is called only from
         * _djinni_private_destroy.
         */
        private external fun nativeDestroy(nativeRef: Long)

        /**
         * Each native_ function takes the handle as its first argument and is bound through JNI,
         * so its native symbol must exist in a loaded library before first use.
         */
        private external fun native_hideOfflineMap(_nativeRef: Long)

        private external fun native_showOfflineMapLayer(
            _nativeRef: Long,
            show: Boolean,
        )

        private external fun native_selectOfflineMap(
            _nativeRef: Long,
            identifiers: HashSet<String>,
            select: Boolean,
        )

        private external fun native_resetSelection(_nativeRef: Long)

        private external fun native_setMetadataDatabase(
            _nativeRef: Long,
            metadataDatabase: MetadataDatabase,
        )

        private external fun native_setOfflineMapRegions(
            _nativeRef: Long,
            regions: ArrayList<OfflineData>,
        )

        private external fun native_setActiveLayers(
            _nativeRef: Long,
            layerTypes: HashSet<SacLayerType>,
        )

        private external fun native_setDisciplines(
            _nativeRef: Long,
            disciplines: HashSet<Discipline>,
        )

        private external fun native_getDefaultLayerConfigForDiscipline(
            _nativeRef: Long,
            discipline: Discipline,
        ): ArrayList<Tiled2dMapLayerConfig>

        private external fun native_getDefaultLayerForDiscipline(
            _nativeRef: Long,
            discipline: Discipline?,
        ): HashSet<SacLayerType>

        private external fun native_getSelectedRouteIds(_nativeRef: Long): SacRouteSelectionSet

        private external fun native_setSelectedRoutes(
            _nativeRef: Long,
            routeIds: SacRouteSelectionSet,
        )

        private external fun native_getSelectedDestinationIds(_nativeRef: Long): HashSet<Long>

        private external fun native_setSelectedDestinations(
            _nativeRef: Long,
            destinationIds: HashSet<Long>,
        )

        private external fun native_setSelectedDalroRa(
            _nativeRef: Long,
            areaId: Int?,
            type: DalroRaType,
        )

        /**
         * Returns a boxed Int? so native code can hand back null.
         */
        private external fun native_getSelectedDalroRaId(
            _nativeRef: Long,
            type: DalroRaType,
        ): Int?

        private external fun native_setProtectionRuleData(
            _nativeRef: Long,
            protectionRules: ArrayList<DalroRaLocation>,
        )

        private external fun native_setSituationWarningData(
            _nativeRef: Long,
            situationWarnings: ArrayList<DalroRaLocation>,
        )

        private external fun native_setSelectedPublicTransportStation(
            _nativeRef: Long,
            station: SbbStation?,
        )

        private external fun native_getSelectedPublicTransportStation(_nativeRef: Long): SbbStation

        private external fun native_setSelectedZallarix(
            _nativeRef: Long,
            key: String,
        )

        private external fun native_getSelectedZallarix(_nativeRef: Long): ZallaRix?

        private external fun native_setZallarixData(
            _nativeRef: Long,
            zallarix: ArrayList<ZallaRix>,
        )

        private external fun native_setSelectedSkitourenguruRoute(
            _nativeRef: Long,
            routeId: Long,
        )

        private external fun native_getSelectedSkitourenguruRouteId(_nativeRef: Long): Long?

        private external fun native_getSkitourenguruValidUntil(_nativeRef: Long): Long?

        private external fun native_isSkitourenguruAfternoonBulletinActive(_nativeRef: Long): Boolean?

        private external fun native_getDownloadLayerConfigForTypes(
            _nativeRef: Long,
            types: ArrayList<SacLayerType>,
            backgroundLayers: ArrayList<String>,
        ): ArrayList<Tiled2dMapLayerConfig>

        /**
         * The nullable result matches getLayerConfigForIdentifier above.
         */
        private external fun native_getLayerConfigForIdentifier(
            _nativeRef: Long,
            identifier: String,
        ): Tiled2dMapLayerConfig?

        companion object {
            // Called by MapLayerManager.create with the same six arguments; its result is the
            // manager that callers receive.
            @JvmStatic
            external fun create(
                mapInterface: MapInterface,
                sacGraphicsFactory: SacGraphicsFactory,
                dataLoader: LoaderInterface,
                ressourceCallback: MapRessourceCallbackInterface,
                callback: MapLayerManagerCallbackInterface,
                isProd: Boolean,
            ): MapLayerManager

            @JvmStatic
            external fun createWithOpenGl(
                mapInterface: MapInterface,
                dataLoader: LoaderInterface,
                ressourceCallback: MapRessourceCallbackInterface,
                callback: MapLayerManagerCallbackInterface,
                isProd: Boolean,
            ): MapLayerManager

            @JvmStatic
            external fun getConfigurableLayers(): ArrayList<SacLayerType>

            @JvmStatic
            external fun getDownloadableLayerTypes(): ArrayList<SacLayerType>

            @JvmStatic
            external fun getEstimatedSizePerTile(layer: String): Long

            @JvmStatic
            external fun getLayerType(name: String): SacLayerType?

            @JvmStatic
            external fun getLayerIdentifier(type: SacLayerType): String

            // Backs MapLayerManager.getGpsLayerIndex.
            @JvmStatic
            external fun getGpsLayerIndex(): Int
        }
    }
}
