/*
 * Bridges report screens and the remote report API: reports are loaded and saved as text fields,
 * while images are added or removed in separate calls that each return only the items the server
 * accepted. Every public method switches to the IO dispatcher before any network or database work.
 * Oversized images are re-encoded into a temporary file in the cache directory, which is deleted
 * once its upload finishes or fails. The report list joins summaries from the user API with routes
 * loaded from the local metadata database and orders them newest first.
 */
package app.quarivia

import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import app.database.MetadataDatabaseRepository
import app.discipline.fileSize
import app.discipline.mimeType
import app.navigation.BitmapLoader
import app.navigation.DispatcherSet
import app.network.ContentUriRequestBody
import app.ralnerio.network.RalneRioApi
import app.user.api.UserApi
import ch.sac.feature.ralnerio.network.RalneRioDto
import java.io.ByteArrayOutputStream
import java.io.File
import java.util.Collections
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.withContext
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import retrofit2.HttpException

class RalneRioRepository(
    private val context: Context,
    private val metadataDatabaseRepository: MetadataDatabaseRepository,
    private val service: RalneRioApi,
    private val profileService: UserApi,
    private val dispatchers: DispatcherSet,
) {

    suspend fun loadRalneRio(reportId: Long): RalneRio = withContext(dispatchers.ioDispatcher) {
        val dto = service.getReport(reportId)
        RalneRio(
            reportId = reportId,
            routeId = dto.routeId,
            reportDate = dto.reportDate,
            description = dto.description,
            images = dto.images.map {
                RalneRioImage(
                    id = it.id,
                    sortKey = it.sortKey,
                    imageUri = Uri.parse(it.blobUrl),
                    thumbnailUrl = it.thumbnailUrl,
                    blurHash = it.blurhash,
                    aspectRatio = it.aspectRatio,
                )
            },
        )
    }

    /**
     * Images are sent as an empty list, so saving only writes the text fields; image changes go
     * through addRalneRioImages and deleteRalneRioImages using the id returned here.
     */
    suspend fun saveRalneRio(ralneRio: RalneRio): Long = withContext(dispatchers.ioDispatcher) {
        val dto = RalneRioDto(
            id = ralneRio.reportId,
            routeId = ralneRio.routeId,
            reportDate = ralneRio.reportDate,
            description = ralneRio.description,
            images = emptyList(),
        )
        // An id of 0 means the report has not been created on the server yet
        if (ralneRio.reportId != 0L) {
            service.updateReport(ralneRio.reportId, dto)
            // The update response is not used, so the existing id is returned as the result.
            ralneRio.reportId
        } else {
            service.createReport(dto)
        }
    }

    suspend fun addRalneRioImages(reportId: Long, imageUris: Set<Uri>): Set<Uri> = withContext(dispatchers.ioDispatcher) {
        // The async children run on the IO dispatcher's threads and can add at the same time, so
        // the set must be synchronized.
        val addedUris = Collections.synchronizedSet(mutableSetOf<Uri>())
        if (imageUris.isNotEmpty()) {
            // Each image is uploaded in its own coroutine. A non-successful response only leaves
            // that image out of the result, but an exception ends awaitAll and the whole call.
            imageUris.map { uri ->
                async {
                    // Images of 10 MiB or more are re-encoded before upload
                    val processedUri = if (uri.fileSize(context) >= 10 * 1024 * 1024) {
                        compressToTempFile(uri)
                    } else {
                        uri
                    }
                    val fileBody = ContentUriRequestBody(context = context, contentUri = processedUri)
                    val multipartBody = MultipartBody.Builder().apply {
                        setType(MultipartBody.FORM)
                        addFormDataPart("files", fileBody.resolveFileName(), fileBody)
                    }.build()
                    val response = try {
                        service.uploadImage(reportId, multipartBody)
                    } finally {
                        // Only a compressed copy differs from the input uri, so the caller's
                        // original file is never deleted; the finally block also removes the copy
                        // when the upload throws.
                        if (processedUri != uri) {
                            processedUri.path?.let { File(it).delete() }
                        }
                    }
                    if (response.isSuccessful) {
                        // The original uri is recorded, not the temporary one, so the caller can
                        // match results against its own input set.
                        addedUris.add(uri)
                    }
                }
            }.awaitAll()
        }
        addedUris
    }

    suspend fun deleteRalneRioImages(reportId: Long, imageIds: Set<Long>): Set<Long> = withContext(dispatchers.ioDispatcher) {
        val deletedIds = Collections.synchronizedSet(mutableSetOf<Long>())
        if (imageIds.isNotEmpty()) {
            imageIds.map { imageId ->
                async {
                    val response = service.deleteImage(reportId, imageId)
                    if (response.isSuccessful) {
                        deletedIds.add(imageId)
                    }
                }
            }.awaitAll()
        }
        deletedIds
    }

    /**
     * Unlike the image methods, which drop failed items, a failed report deletion is raised as an
     * HttpException.
     */
    suspend fun deleteRalneRio(reportId: Long) = withContext(dispatchers.ioDispatcher) {
        val response = service.deleteReport(reportId)
        if (!response.isSuccessful) {
            throw HttpException(response)
        }
    }

    /**
     * Without a known MIME type the file gets a .jpg suffix; only a png subtype selects PNG
     * encoding, and every other type is encoded as JPEG.
     */
    private fun compressToTempFile(uri: Uri): Uri {
        val maxImageSize = 3840
        val bitmap = BitmapLoader.loadScaledBitmap(context, uri, maxImageSize)
        val mimeType = uri.mimeType(context)
        val extension = mimeType?.let { it.toMediaTypeOrNull()?.subtype }

        val tempFile = File.createTempFile("report", extension?.let { ".$it" } ?: ".jpg", context.cacheDir)

        val format = if (extension == "png") Bitmap.CompressFormat.PNG else Bitmap.CompressFormat.JPEG
        val buffer = ByteArrayOutputStream()
        var quality = 100
        // Lower the quality step by step until the encoded image is at most 10 MiB
        do {
            buffer.reset()
            bitmap.compress(format, quality, buffer)
            quality -= 10
        } while (buffer.size() > 10 * 1024 * 1024 && quality > 0)

        // The buffer holds only the last encoding pass, and that pass is what gets written.
        tempFile.outputStream().use { buffer.writeTo(it) }
        return Uri.fromFile(tempFile)
    }

    suspend fun loadTourReports(): List<RalneRioListItem> = withContext(dispatchers.ioDispatcher) {
        val tourReports = profileService.fetchTourReports().ralneRioSummaries

        // All route ids are resolved in one database call instead of one call per report.
        val routes = metadataDatabaseRepository.loadRoutes(tourReports.map { it.routeId })

        tourReports
            .sortedWith(DateComparator())
            .map { dto ->
            RalneRioListItem(
                id = dto.id,
                routeWithDestination = routes.first { it.route.identifier == dto.routeId },
                date = dto.reportDate,
                description = dto.description,
                image = dto.images.firstOrNull()?.let { RalneRioImage(it.id, it.sortKey, Uri.parse(it.blobUrl), it.thumbnailUrl, it.blurhash, it.aspectRatio) },
            )
        }
    }

    companion object

    /**
     * Orders reports by date, newest first.
     */
    private class DateComparator : Comparator<RalneRioDto> {
        /**
         * The arguments are swapped, so a later date sorts before an earlier one.
         */
        override fun compare(s1: RalneRioDto, s2: RalneRioDto): Int = compareValues(s2.reportDate, s1.reportDate)
    }
}
