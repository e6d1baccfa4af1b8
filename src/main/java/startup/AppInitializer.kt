package startup

import android.content.Context
import app.database.MetadataDatabaseRepository
import coil.Coil
import coil.ImageLoader
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import okhttp3.OkHttpClient

/**
 * Start-up work of the app process.
 */
class AppInitializer(
    private val context: Context,
    private val offlineHttpClient: OkHttpClient,
) {
    /**
     * Images load through the offline HTTP client, so pictures saved for offline use and the HTTP
     * cache serve them without network. Then the metadata database is opened and, when the last
     * download is older than the repository's six hours, replaced by the latest one.
     */
    fun initialize(scope: CoroutineScope, metadataRepository: MetadataDatabaseRepository): Job {
        Coil.setImageLoader {
            ImageLoader.Builder(context)
                .okHttpClient(offlineHttpClient)
                .build()
        }
        return scope.launch {
            metadataRepository.downloadLatestMetadata()
        }
    }
}
