/*
 * Supplies the shared map code with the platform resources it calls back for: screen density,
 * marker textures, colours and WMTS capabilities. Marker bitmaps all come from one
 * MarkerIconProvider and are wrapped in BitmapTexture, and colours come from
 * DisciplineColorPalette converted to the map library's Color. The swisstopo capabilities arrive
 * through the constructor, while the snow-depth and both Skitourenguru capabilities are read from
 * bundled asset XML on first request and then kept. The Skitourenguru risk overview comes from a
 * suspend loader run to completion on the calling thread.
 */
package app.map

import android.content.Context
import app.discipline.ContextLocale
import app.discipline.disciplineColor
import app.discipline.toColor
import io.ralmetra.mapscore.graphics.BitmapTexture
import app.map.markers.MarkerIconProvider
import app.theme.DisciplineColorPalette
import ch.sac.shared.database.DestinationType
import ch.sac.shared.database.Discipline
import ch.sac.shared.map.MapRessourceCallbackInterface
import ch.sac.shared.map.layers.SkitourenguruIconType
import ch.sac.shared.map.layers.SkitourenguruRiskLevel
import ch.sac.shared.map.layers.SkitourenguruRiskSymbolsOverview
import io.ralmetra.mapscore.shared.graphics.common.Color
import io.ralmetra.mapscore.shared.graphics.objects.TextureHolderInterface
import io.ralmetra.mapscore.shared.map.layers.tiled.raster.wmts.WmtsCapabilitiesResource
import kotlinx.coroutines.runBlocking

class MapResourceCallback(
    private val context: Context,
    private val swisstopoCapabilitiesResource: WmtsCapabilitiesResource,
    private val skitourenguruLoader: suspend () -> SkitourenguruRiskSymbolsOverview
) : MapRessourceCallbackInterface() {

    /**
     * Built from the constructor's context and shared by every marker getter below.
     */
    private val markerFactory = MarkerIconProvider(context)

    override fun getDensity(): Float {
        return context.resources.displayMetrics.density
    }

    override fun getSkitourenguruRiskSymbolsOverview(): SkitourenguruRiskSymbolsOverview {
        // runBlocking bridges the synchronous interface to the suspend loader: the calling thread
        // waits until the loader returns, and an exception it throws reaches the caller. Each call
        // runs the loader again, since nothing is cached here.
        return runBlocking {
            skitourenguruLoader()
        }
    }

    // WMTS capabilities from the bundled assets, parsed once on first access.
    private val snowDepthCapabilities: WmtsCapabilitiesResource by lazy {
        val xml = ContextLocale.readAssetText(context, "wmts/WMTSCapabilities_SnowDepth.xml")
        WmtsCapabilitiesResource.create(xml)
    }

    /**
     * Like the snow-depth resource, this is read only when first requested; if reading or parsing
     * throws, the exception reaches that getter's caller and the next access tries again.
     */
    private val athmCapabilities: WmtsCapabilitiesResource by lazy {
        val xml = ContextLocale.readAssetText(context, "wmts/WMTSCapabilities_ATHM.xml")
        WmtsCapabilitiesResource.create(xml)
    }

    private val msaxCapabilities: WmtsCapabilitiesResource by lazy {
        val xml = ContextLocale.readAssetText(context, "wmts/WMTSCapabilities_MSAX.xml")
        WmtsCapabilitiesResource.create(xml)
    }

    override fun getProtectionRuleMarker(): TextureHolderInterface =
        BitmapTexture(markerFactory.getProtectionRuleMarker())

    override fun getPublicTransportMarker(identifier: String): TextureHolderInterface =
        BitmapTexture(markerFactory.getPublicTransportMarker(identifier))

    override fun getZallarixMarker(): TextureHolderInterface =
        BitmapTexture(markerFactory.getZallarixMarker())

    override fun getSwisstopoCapabilitiesResource(): WmtsCapabilitiesResource {
        return swisstopoCapabilitiesResource
    }

    override fun getSnowDepthCapabilitiesResource() = snowDepthCapabilities

    override fun getSkitourenguruAthmCapabilitiesResource() = athmCapabilities

    override fun getSkitourenguruMsaxCapabilitiesResource() = msaxCapabilities

    override fun getAlternativeRouteColor(): Color =
        DisciplineColorPalette.alternativeRouteColor().toColor()

    override fun getDisciplineColor(discipline: Discipline): Color =
        discipline.disciplineColor().toColor()

    override fun getSkitourenguruMarker(
        type: SkitourenguruIconType,
        isValid: Boolean
    ): TextureHolderInterface = BitmapTexture(markerFactory.getSkitourenguruMarker(type, isValid))

    /**
     * Validity overrides the level: every invalid result gets the same invalid colour, so only
     * valid results are told apart by LOW, MID and HIGH.
     */
    override fun getSkitourenguruRiskColor(riskLevel: SkitourenguruRiskLevel, isValid: Boolean): Color {
        val argb = when (riskLevel) {
            SkitourenguruRiskLevel.LOW -> if (isValid) DisciplineColorPalette.riskLowColor() else DisciplineColorPalette.riskInvalidColor()
            SkitourenguruRiskLevel.MID -> if (isValid) DisciplineColorPalette.riskMidColor() else DisciplineColorPalette.riskInvalidColor()
            SkitourenguruRiskLevel.HIGH -> if (isValid) DisciplineColorPalette.riskHighColor() else DisciplineColorPalette.riskInvalidColor()
        }
        // The palette value's components are copied one by one into the map library's Color.
        return Color(argb.red, argb.green, argb.blue, argb.alpha)
    }

    override fun getSituationWarningMarker(): TextureHolderInterface =
        BitmapTexture(markerFactory.getSituationWarningMarker())

    override fun getDestinationMarker(
        destination: DestinationType,
        disciplines: HashSet<Discipline>,
        isMini: Boolean,
        isSacHut: Boolean?
    ): TextureHolderInterface = BitmapTexture(markerFactory.getDestinationMarker(destination, disciplines, isMini, isSacHut))
}
