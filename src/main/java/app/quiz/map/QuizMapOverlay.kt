/*
 * Draws quiz results on a map using three shared layers: polygons for rings around targets, lines
 * from each guess to its target, and icons for pins, target markers and distance labels. addToMap
 * attaches the layers and installs the click handler. addAnswer builds the map objects for one
 * answer, adds them, and records them as an AnswerLayers entry so clearAnswers can remove them
 * later. showCurrentGuess keeps one in-progress pin in currentGuess. Clicks on icons whose
 * identifier starts with "target_" are traced back to their QuizAnswer and passed to
 * onTargetIconClicked.
 */
package app.quiz.map

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import app.discipline.getCentroid
import app.map.markers.MarkerIconProvider
import app.navigation.UnitUtil
import ch.sac_cas.R
import io.ralmetra.mapscore.map.view.MapView
import io.ralmetra.mapscore.shared.graphics.common.Color
import io.ralmetra.mapscore.shared.graphics.common.Vec2F
import io.ralmetra.mapscore.shared.map.coordinates.Coord
import io.ralmetra.mapscore.shared.map.coordinates.CoordinateSystemIdentifiers
import io.ralmetra.mapscore.shared.map.coordinates.PolygonCoord
import io.ralmetra.mapscore.shared.map.layers.ColorStateList
import io.ralmetra.mapscore.shared.map.layers.SizeType
import io.ralmetra.mapscore.shared.map.layers.icon.IconFactory
import io.ralmetra.mapscore.shared.map.layers.icon.IconInfoInterface
import io.ralmetra.mapscore.shared.map.layers.icon.IconLayerCallbackInterface
import io.ralmetra.mapscore.shared.map.layers.icon.IconLayerInterface
import io.ralmetra.mapscore.shared.map.layers.icon.IconType
import io.ralmetra.mapscore.shared.map.layers.line.LineCapType
import io.ralmetra.mapscore.shared.map.layers.line.LineFactory
import io.ralmetra.mapscore.shared.map.layers.line.LineInfoInterface
import io.ralmetra.mapscore.shared.map.layers.line.LineLayerInterface
import io.ralmetra.mapscore.shared.map.layers.line.LineStyle
import io.ralmetra.mapscore.shared.map.layers.polygon.PolygonInfo
import io.ralmetra.mapscore.shared.map.layers.polygon.PolygonLayerInterface
import kotlin.math.PI
import kotlin.math.cos
import kotlin.math.sin
import io.ralmetra.mapscore.graphics.BitmapTexture
import quiz.QuizAnswer

/**
 * context supplies drawables, colours, dimensions and fonts, both at construction and whenever a
 * distance label is drawn.
 */
class QuizMapOverlay(val context: Context, val onTargetIconClicked: (QuizAnswer) -> Unit) {

    val iconLayer = IconLayerInterface.create()
    val lineLayer = LineLayerInterface.create()
    val polygonLayer = PolygonLayerInterface.create()

    /**
     * The !! makes construction throw if either pin drawable cannot be loaded.
     */
    private val greyPinTexture = BitmapTexture(ContextCompat.getDrawable(context, R.drawable.ic_pin_grey)!!)
    private val redPinTexture = BitmapTexture(ContextCompat.getDrawable(context, R.drawable.ic_pin_red)!!)
    /**
     * addAnswer uses the grey_800 marker for answers within tolerance and the sac_medium marker
     * for all others.
     */
    private val targetTexture = BitmapTexture(
        MarkerIconProvider(context).createMarker(R.drawable.ic_quiz_target, R.color.grey_800)
    )
    private val sacTargetTexture = BitmapTexture(
        MarkerIconProvider(context).createMarker(R.drawable.ic_quiz_target, R.color.sac_medium)
    )
    /**
     * These are packed ARGB ints. createLine and createRadiusPolygon split them into float RGB
     * channels and ignore their alpha byte.
     */
    private val correctColor = context.getColor(R.color.grey_700)
    private val wrongColor = context.getColor(R.color.sac_medium)
    private val backgroundColor = context.getColor(R.color.grey_300)
    private val textColor = context.getColor(R.color.grey_900)

    /**
     * getDimension returns a value already converted to pixels, and it is used directly as the
     * Paint text size for labels.
     */
    private val textSize = context.resources.getDimension(R.dimen.sp16)

    /**
     * Holds every map object created for one answer, so clearAnswers can remove them and the click
     * handler can map a target icon back to its answer.
     */
    class AnswerLayers(
        val quizAnswer: QuizAnswer,
        val guessIcon: IconInfoInterface,
        val targetIcon: IconInfoInterface,
        val distanceText: IconInfoInterface,
        val line: LineInfoInterface,
        val radius: PolygonInfo,
    )
    /**
     * Each entry's index is the number in its identifiers, because addAnswer reads
     * answerLayers.size before appending.
     */
    val answerLayers = mutableListOf<AnswerLayers>()
    /**
     * This is the single in-progress pin. showCurrentGuess replaces it, and addAnswer and
     * clearAnswers remove it from the icon layer.
     */
    var currentGuess: IconInfoInterface? = null

    fun addToMap(mapView: MapView) {
        mapView.addLayer(polygonLayer.asLayerInterface())
        mapView.addLayer(lineLayer.asLayerInterface())
        mapView.addLayer(iconLayer.asLayerInterface())
        iconLayer.setCallbackHandler(object : IconLayerCallbackInterface() {
            override fun onClickConfirmed(icons: ArrayList<IconInfoInterface>): Boolean {
                // Only target icons are considered; guess pins, labels and the current guess are
                // ignored even if they are under the click.
                val clickedTargetIcon = icons.firstOrNull {
                    it.identifier.startsWith("target_")
                }
                val clickedAnswerLayer = clickedTargetIcon?.let {
                    // The lookup matches on identifier. Identifiers stay unique among the current
                    // entries because each one carries its list index.
                    answerLayers.find { it.targetIcon.identifier == clickedTargetIcon.identifier }
                }
                val clickedAnswer = clickedAnswerLayer?.quizAnswer
                if (clickedAnswer != null) {
                    onTargetIconClicked(clickedAnswer)
                }
                // Returns true only when a matching answer was found and the callback has run.
                return clickedAnswer != null
            }
        })
    }

    /**
     * Removes the current guess pin and every tracked object from its layer. Clearing the list
     * makes the next addAnswer number its objects from 0 again.
     */
    fun clearAnswers() {
        currentGuess?.let { iconLayer.remove(it) }
        answerLayers.forEach {
            iconLayer.remove(it.guessIcon)
            iconLayer.remove(it.targetIcon)
            iconLayer.remove(it.distanceText)
            lineLayer.remove(it.line)
            polygonLayer.remove(it.radius)
        }
        answerLayers.clear()
    }

    private fun createGuessIcon(
        name: String,
        coord: Coord,
        texture: BitmapTexture,
    ) = IconFactory.createIconWithAnchor(
        name,
        coord,
        texture,
        Vec2F(texture.getImageWidth().toFloat(), texture.getImageHeight().toFloat()),
        IconType.INVARIANT,
        Vec2F(0.5F, 0.75F),
    )

    private fun createLine(
        name: String,
        fromCoord: Coord,
        toCoord: Coord,
        success: Boolean,
    ): LineInfoInterface {
        val alpha = 0.75F
        // Takes RGB out of the packed colour and fixes alpha at 0.75. For example, 0xFF336699
        // gives red 0x33/255 = 0.2, green 0x66/255 = 0.4 and blue 0x99/255 = 0.6.
        val color = if (success) correctColor else wrongColor
        val red = ((color shr 16) and 0xFF) / 255F
        val green = ((color shr 8) and 0xFF) / 255F
        val blue = ((color shr 0) and 0xFF) / 255F
        // The line has only two points, so it is a single straight segment from the guess to the
        // target.
        return LineFactory.createLine(
            name,
            arrayListOf(
                fromCoord,
                toCoord,
            ),
            LineStyle(
                ColorStateList(Color(red, green, blue, alpha), Color(red, green, blue, alpha)),
                ColorStateList(Color(0F, 0F, 0F, 0F), Color(0F, 0F, 0F, 0F)), 1F, 0F, SizeType.SCREEN_PIXEL, 10F, arrayListOf(),
                LineCapType.ROUND
            )
        )
    }

    /**
     * Creates a hollow ring (circle with hole) of [radiusMapUnits] around [centerCoord],
     * so the inside remains transparent.
     */
    private fun createRadiusPolygon(
        name: String,
        centerCoord: Coord,
        radiusMapUnits: Double,
        borderMapUnits: Double,
        success: Boolean,
    ): PolygonInfo {
        // The ring is borderMapUnits thick. With the values from addAnswer, the outer radius is
        // 15000 and the inner radius is 14500.
        val innerRadius = radiusMapUnits - borderMapUnits
        // 100 vertices place one every 2π/100 radians (3.6 degrees) on each circle.
        val vertexCount = 100
        val outerVertices = arrayListOf<Coord>()
        val innerVertices = arrayListOf<Coord>()
        val color = if (success) correctColor else wrongColor
        val red = ((color shr 16) and 0xFF) / 255F
        val green = ((color shr 8) and 0xFF) / 255F
        val blue = ((color shr 0) and 0xFF) / 255F
        val fillColor = Color(red, green, blue, 1.0F)
        for (i in 0 until vertexCount) {
            val angle = (2 * PI / vertexCount) * i
            // The offsets are added to centerCoord's x and y, and each vertex is labelled
            // EPSG:2056. So the radii are in that system's metres, and centerCoord is assumed to
            // already use it.
            outerVertices.add(
                Coord(
                    CoordinateSystemIdentifiers.EPSG2056(),
                    centerCoord.x + cos(angle) * radiusMapUnits,
                    centerCoord.y + sin(angle) * radiusMapUnits,
                    0.0
                )
            )
            innerVertices.add(
                Coord(
                    CoordinateSystemIdentifiers.EPSG2056(),
                    centerCoord.x + cos(angle) * innerRadius,
                    centerCoord.y + sin(angle) * innerRadius,
                    0.0
                )
            )
        }
        // The inner circle is passed as the polygon's only hole, which leaves the centre unfilled.
        val ring = PolygonCoord(outerVertices, arrayListOf(innerVertices))
        // Both colour arguments get the same opaque colour, unlike the line's 0.75 alpha.
        return PolygonInfo(name, ring, fillColor, fillColor)
    }

    private fun createTargetIcon(
        name: String,
        coord: Coord,
        texture: BitmapTexture,
    ): IconInfoInterface {
        // The icon is scaled to 65% of its texture size. For example, a 48×48 texture is shown at
        // 31.2×31.2.
        return IconFactory.createIcon(
            name,
            coord,
            texture,
            Vec2F(texture.getImageWidth() * 0.65F, texture.getImageHeight() * 0.65F),
            IconType.INVARIANT
        )
    }

    private fun createDistanceLabel(
        name: String,
        coord: Coord,
        text: String,
    ): IconInfoInterface {
        val paint = Paint().apply {
            textSize = this@QuizMapOverlay.textSize
            color = textColor
            // With left alignment, drawText's x argument is the left edge of the text.
            textAlign = android.graphics.Paint.Align.LEFT
            typeface = ResourcesCompat.getFont(context, R.font.hind_bold)
        }
        val padding = context.resources.getDimensionPixelSize(R.dimen.dp5)
        // ascent() is negative, so negating it gives the distance from the top to the baseline.
        // Drawing at y = ascent puts the text's top at the bitmap's top edge.
        val ascent = -paint.ascent()
        // The width rounds the measured text to the nearest pixel and adds padding on both sides,
        // while the height has no padding. For example, 83.4 px of text with 10 px padding gives
        // 83 + 20 = 103.
        val sizeX = (paint.measureText(text) + 0.5F).toInt() + 2 * padding
        val sizeY = (ascent + paint.descent() + 0.5F).toInt()
        val bitmap = Bitmap.createBitmap(sizeX, sizeY, Bitmap.Config.ARGB_8888)
        // The whole bitmap is filled with backgroundColor before the text is drawn.
        bitmap.eraseColor(backgroundColor)
        val canvas = Canvas(bitmap)
        canvas.drawText(text, padding.toFloat(), ascent, paint)
        // A new bitmap and texture are made for every label, and the label is shown at the
        // bitmap's pixel size.
        val texture = BitmapTexture(bitmap)
        val width = texture.getImageWidth() * 1.0F
        val height = texture.getImageHeight() * 1.0F
        return IconFactory.createIcon(
            name,
            coord,
            texture,
            Vec2F(width, height),
            IconType.INVARIANT
        )
    }

    fun addAnswer(quizAnswer: QuizAnswer) {
        currentGuess?.let { iconLayer.remove(it) }
        // This is the answer's index in answerLayers and the suffix of all five identifiers. The
        // click handler relies on the "target_" prefix.
        val number = answerLayers.size
        val guessCoord = quizAnswer.guess
        val targetCoord = quizAnswer.entry.coord
        // The distance label is placed at the centroid of the guess and the target. The !! makes a
        // null centroid throw.
        val midCoord = listOf(guessCoord, targetCoord).getCentroid()!!
        val distance = UnitUtil.formatDistance(context, quizAnswer.distance.toDouble())
        // isWithinTolerance selects every visual at once: grey pin, grey_800 target and
        // correctColor when true, otherwise red pin, sac_medium target and wrongColor.
        val pinTexture = if (quizAnswer.isWithinTolerance) greyPinTexture else redPinTexture
        val targetIconTexture = (if (quizAnswer.isWithinTolerance) targetTexture else sacTargetTexture)
        val guessIcon = createGuessIcon("guess_$number", guessCoord, pinTexture)
        val targetIcon = createTargetIcon("target_$number", targetCoord, targetIconTexture)
        val line = createLine("line_$number", guessCoord, targetCoord, quizAnswer.isWithinTolerance)
        // The ring size is fixed and does not depend on the answer or its tolerance.
        val radiusMapUnits = 15000.0
        val borderMapUnits = 500.0
        val radius = createRadiusPolygon("radius_$number", targetCoord, radiusMapUnits, borderMapUnits, quizAnswer.isWithinTolerance)
        val distanceText = createDistanceLabel("distance_$number", midCoord, distance)
        polygonLayer.add(radius)
        lineLayer.add(line)
        iconLayer.add(distanceText)
        iconLayer.add(guessIcon)
        iconLayer.add(targetIcon)
        // Recorded so that clearAnswers and the click handler can find these objects later.
        answerLayers.add(AnswerLayers(quizAnswer, guessIcon, targetIcon, distanceText, line, radius))
    }

    fun addAnswers(quizAnswers: List<QuizAnswer>) {
        // Answers are numbered in list order, continuing from the current count of answerLayers.
        for (answer in quizAnswers) {
            addAnswer(answer)
        }
    }

    fun showCurrentGuess(coord: Coord) {
        // The previous pin is removed first, so at most one current guess pin (identifier
        // "current_guess") is on the icon layer.
        currentGuess?.let { iconLayer.remove(it) }
        val guessIcon = createGuessIcon("current_guess", coord, redPinTexture)
        iconLayer.add(guessIcon)
        currentGuess = guessIcon
    }
}
