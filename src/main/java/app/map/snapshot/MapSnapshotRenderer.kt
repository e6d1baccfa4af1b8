/*
 * Renders a map region off-screen into a bitmap by suspending the caller until the render callback
 * reports a final state. Each call builds a new SwisstopoMapController, gives it the single
 * loader, and hands it to the caller's setup lambda. renderMap from the MapRenderer base class
 * then draws the bounds within the timeout. The callback's states drive the coroutine: success
 * resumes it with the bitmap, while failure or timeout resumes it with MapRenderingException.
 */
package app.map.snapshot

import android.content.Context
import android.graphics.Bitmap
import app.error.MapRenderingException
import app.map.render.MapRenderer
import app.map.render.RenderState
import app.map2.BaseLayerSetter
import app.map2.SwisstopoMapController
import io.ralmetra.mapscore.shared.graphics.common.Vec2I
import io.ralmetra.mapscore.shared.map.coordinates.RectCoord
import io.ralmetra.mapscore.shared.map.loader.LoaderInterface
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

class MapSnapshotRenderer : MapRenderer() {
    /**
     * Renders the map within the given [renderBounds] into a bitmap of size [renderSizeInPx].
     * The density of the rendered map can be specified with [renderDensity].
     * Returns the bitmap, or throws an exception if the rendering fails.
     */
    suspend fun renderToBitmap(
        context: Context,
        coroutineScope: CoroutineScope,
        loader: LoaderInterface,
        onSetupMap: (BaseLayerSetter) -> Unit,
        renderBounds: RectCoord,
        renderSizeInPx: Vec2I,
        renderDensity: Float = context.resources.displayMetrics.xdpi,
        renderTimeoutInSeconds: Float = 20.0f,
    ): Bitmap {
        // The caller stays suspended until the callback resumes this continuation, and it may be
        // resumed only once, since a second resume on the same continuation throws.
        return suspendCancellableCoroutine { continuation ->
            val mapController =
                SwisstopoMapController(
                    context = context,
                    coroutineScope = coroutineScope,
                    renderSizeInPx = renderSizeInPx,
                    renderDensity = renderDensity,
                )
            mapController.setLoaders(listOf(loader))
            // Setup runs after the loader is set and before renderMap, so whatever the caller
            // configures is in place when rendering starts.
            onSetupMap(mapController)
            renderMap(
                map = mapController,
                renderBounds = renderBounds,
                renderTimeoutInSeconds = renderTimeoutInSeconds,
            ) {
                when (it) {
                    // Rendering is an intermediate state, so ignoring it keeps the continuation
                    // suspended until a final state arrives.
                    RenderState.Rendering -> {
                        // ignore
                    }

                    is RenderState.Success -> continuation.resume(it.bitmap)
                    // Failure and Timeout throw the same exception, so the caller cannot tell them
                    // apart.
                    RenderState.Failure,
                    RenderState.Timeout,
                    -> continuation.resumeWithException(MapRenderingException())
                }
            }
        }
    }
}
