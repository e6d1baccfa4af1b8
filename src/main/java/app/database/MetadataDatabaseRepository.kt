package app.database

import android.content.Context

import ch.sac.shared.database.MetadataDatabase

import app.download.FileDownloadService
import app.destinations.Route2
import app.navigation.DispatcherSet
import app.network.NetworkSettings
import app.preferences.Tint
import app.preferences.UserPreferences
import app.route.RouteWithDestination

import database.DatabaseProvider

import java.io.File
import java.io.FileOutputStream
import java.io.IOException

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * Repository for the MetadataDatabase, ensuring an up-to-date metadata database is available
 * locally with regular updates from the server.
 *
 * This repository manages the lifecycle of the database, including downloading updates from a
 * remote server and deploying new versions. It uses a dual-slot strategy (green/blue) to update
 * the database in the background while the current version remains in use.
 */
class MetadataDatabaseRepository(
    databaseProvider: DatabaseProvider<MetadataDatabase>,
    private val context: Context,
    private val fileDownloadService: FileDownloadService,
    private val userPreferences: UserPreferences,
    private val dispatchers: DispatcherSet
) {
    private var databaseSource: Deferred<MetadataDatabase>? = databaseProvider.provideDatabase()
    private val databaseState = MutableStateFlow<MetadataDatabase?>(null)
    val databaseFlow = databaseState.asStateFlow()

    /**
     * Checks for and downloads the latest version of the metadata database from the server.
     *
     * It first waits for a pending database to become available. It then checks if the last
     * download is "stale" (i.e., older than six hours). If it is stale, it attempts to download a
     * new version.
     *
     * The new database is downloaded to the currently inactive "slot" (either green or blue). Once
     * the download is complete, the open database is pointed to the newly downloaded file, the
     * previous file is deleted and the active slot preference is updated. This two-slot system
     * allows the app to continue using the old database while the new one is being fetched.
     *
     * I/O errors that occur during the download are caught, and the existing local database will
     * continue to be used.
     */
    suspend fun downloadLatestMetadata() {
        withContext(dispatchers.ioDispatcher) {
            // The first caller waits for the provided database, publishes it to databaseFlow and
            // drops the deferred, so later calls use the published instance.
            databaseSource?.let {
                val database = it.await()
                databaseState.value = database

                databaseSource = null
            }

            if (!isDownloadStale()) return@withContext

            try {
                val result = fileDownloadService.downloadFile(METADATA_URL)

                val responseBody = result.body()

                if (result.isSuccessful && responseBody != null) {
                    val slot = userPreferences.deployedMetadataDatabase
                    val (currentFile, stagingFile) = resolveDatabaseFiles(slot)

                    responseBody.byteStream().use { inputStream ->
                        FileOutputStream(stagingFile).use { outputStream ->
                            inputStream.copyTo(outputStream)
                        }
                    }

                    // The open database moves to the new file before the old file is deleted, so
                    // it never points at a removed file.
                    databaseFlow.value?.updatePath(stagingFile.absolutePath)
                    context.deleteDatabase(currentFile.name)

                    // With no slot recorded, the download went into the blue file (see
                    // resolveDatabaseFiles), so blue becomes the deployed slot; otherwise the
                    // slots swap.
                    userPreferences.deployedMetadataDatabase = slot?.opposite() ?: Tint.BLUE
                    // The timestamp changes only after a successful download, so a failed or empty
                    // response leaves the data stale and the next call retries.
                    userPreferences.metadataDownloadTimestamp = System.currentTimeMillis()
                } else {
                    responseBody?.close()
                }
            } catch (_: IOException) {
                // Continue with the current active file
            }
        }
    }

    private fun resolveDatabaseFiles(deploymentInUse: Tint?): Pair<File, File> {
        val activeFile = context.getDatabasePath("metadata.sqlite")
        val blueFile = context.getDatabasePath("metadata_blue.sqlite")
        val greenFile = context.getDatabasePath("metadata_green.sqlite")
        return when (deploymentInUse) {
            // Before any download, the database lives in metadata.sqlite; it is deleted once the
            // first download lands in the blue file.
            null -> activeFile to blueFile // No slot deployed yet
            Tint.BLUE -> blueFile to greenFile
            Tint.GREEN -> greenFile to blueFile
        }
    }

    /**
     * Stale once six hours have passed: a download at time T is stale from T + 21,600,000 ms
     * onward.
     */
    private fun isDownloadStale() =
        (userPreferences.metadataDownloadTimestamp + SIX_HOURS) <= System.currentTimeMillis()

    fun <T> withDatabaseAsync(scope: CoroutineScope, task: MetadataDatabase.() -> T): Deferred<T> {
        // The local copy keeps the branch stable if another call clears the field concurrently.
        return when(val databaseSource = databaseSource) {
            null -> {
                // Once the deferred is cleared, databaseFlow must already hold the database;
                // otherwise this throws IllegalStateException.
                val database = checkNotNull(databaseFlow.value) {
                    "MetadataDatabase already initialized, but no DB available!"
                }
                scope.async(dispatchers.ioDispatcher) { task(database) }
            }
            else -> scope.async(dispatchers.ioDispatcher) {
                val database = databaseSource.await()
                databaseState.value = database
                this@MetadataDatabaseRepository.databaseSource = null
                task(database)
            }
        }
    }

    suspend fun <T> withDatabase(task: MetadataDatabase.() -> T): T {
        return when (val databaseSource = databaseSource) {
            null -> {
                val database = checkNotNull(databaseFlow.value) {
                    "MetadataDatabase already initialized, but no DB available!"
                }
                withContext(dispatchers.ioDispatcher) { task(database) }
            }
            else -> withContext(dispatchers.ioDispatcher) {
                val database = databaseSource.await()
                databaseState.value = database
                this@MetadataDatabaseRepository.databaseSource = null
                task(database)
            }
        }
    }

    suspend fun loadRoutes(routeIds: List<Long>): List<RouteWithDestination> = withDatabase {
        val routes = getRoutes(ArrayList(routeIds)).toRouteEntities()
        val destinations = getDestinations(ArrayList(routes.map(Route2::destinationId))).toDestinationEntities()
        routes.map { route ->
            val destination = destinations.firstOrNull { destination -> destination.destinationId == route.destinationId }
            RouteWithDestination(
                route = route,
                destinationName = destination?.name,
                destinationAltitude = destination?.altitude ?: 0,
                destinationType = destination?.destinationType
            )
        }
    }

    companion object {
        /**
         * 6 h × 60 min × 60 s × 1000 ms = 21,600,000 ms.
         */
        private const val SIX_HOURS = 21_600_000L
        private const val METADATA_URL = NetworkSettings.STATIC_CONTENT_URL + "v1/metadata.sqlite"
    }
}
