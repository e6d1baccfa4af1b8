/*
 * Opens the metadata database on the IO dispatcher from a file chosen by the user's deployed tint.
 * provideDatabase resolves that path, lets refreshDatabaseVersion update the file from the bundled
 * asset, and opens the database only when the resulting version is not negative.
 */
package database

import android.content.Context
import android.util.Log
import app.database.MetadataDatabaseFiles
import app.database.MetadataDatabaseRepository
import app.navigation.DispatcherSet
import app.preferences.Tint
import app.preferences.UserPreferences
import ch.sac.shared.database.MetadataDatabase
import java.io.File
import java.io.IOException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async

class MetadataDatabaseProvider(
    private val context: Context,
    private val userPreferencesRepository: UserPreferences,
    private val dispatchers: DispatcherSet
) : DatabaseProvider<MetadataDatabase> {

    override fun provideDatabase(scope: CoroutineScope): Deferred<MetadataDatabase> {

        return scope.async(dispatchers.ioDispatcher) {

            val tint = userPreferencesRepository.deployedMetadataDatabase // may be null
            val databaseFileName = getDatabaseFileName(tint)
            val databaseFile = context.getDatabasePath(databaseFileName)
            val databasePath = databaseFile.absolutePath

            val currentVersion = refreshDatabaseVersion(context, databasePath)

            // A negative version means there is no usable local file even after the refresh, and
            // throwing here fails the Deferred, so the error appears at await.
            if (currentVersion < 0) {
                throw IllegalStateException("No valid metadata database available!")
            }

            return@async MetadataDatabase.metadataDatabase(databasePath)
        }
    }

    // Copies the bundled database over the local one when the bundled one is newer,
    // then returns the version of the local file.
    private fun refreshDatabaseVersion(context: Context, metadataPath: String): Int {

        // This local version is read before any copy and is the baseline the asset's version is
        // compared against.
        val version = MetadataDatabaseFiles.readDatabaseVersion(File(metadataPath))

        try {
            val inputStream = context.assets.open(DB_ASSET_PATH)
            val newVersion = MetadataDatabaseFiles.readVersionFromStream(inputStream)
            inputStream.close()

            // An equal or lower asset version leaves the local file alone, so repeated calls do
            // not copy it again.
            if (newVersion > version) {
                MetadataDatabaseFiles.copyAssetToFile(context, DB_ASSET_PATH, metadataPath)
            }
        } catch (e: IOException) {
            // Errors from opening, reading or copying the asset are only logged, so the method
            // still returns the local file's version below.
            Log.e(MetadataDatabaseRepository::class.java.canonicalName, e.message, e)
        }

        // The version is read again because the copy above may have replaced the file.
        return MetadataDatabaseFiles.readDatabaseVersion(File(metadataPath))
    }

    private fun getDatabaseFileName(deployment: Tint?): String {
        // A null preference falls back to the default file; for example, Tint.GREEN selects
        // metadata_green.sqlite.
        return when (deployment) {
            null -> DEFAULT_DATABASE_FILE_NAME
            Tint.BLUE -> BLUE_DATABASE_FILE_NAME
            Tint.GREEN -> GREEN_DATABASE_FILE_NAME
        }
    }

    companion object {
        private const val DB_ASSET_PATH = "data/metadata.sqlite"
        private const val DEFAULT_DATABASE_FILE_NAME = "metadata.sqlite"
        private const val BLUE_DATABASE_FILE_NAME = "metadata_blue.sqlite"
        private const val GREEN_DATABASE_FILE_NAME = "metadata_green.sqlite"
    }
}
