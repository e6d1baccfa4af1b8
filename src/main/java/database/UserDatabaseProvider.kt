/*
 * Opens the user database from a fixed file in the app's database directory on the IO dispatcher,
 * with no version check or copy step.
 */
package database

import android.content.Context
import app.navigation.DispatcherSet
import ch.sac.shared.database.UserDatabase
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async

internal class UserDatabaseProvider(
    private val context: Context,
    private val dispatchers: DispatcherSet
) : DatabaseProvider<UserDatabase> {

    /**
     * The path is resolved once at construction, so it is computed on the constructing thread
     * rather than inside the async block.
     */
    private val databasePath: String = context.getDatabasePath(DATABASE_FILE_NAME).absolutePath

    override fun provideDatabase(scope: CoroutineScope): Deferred<UserDatabase> {
        return scope.async(dispatchers.ioDispatcher) {
            return@async UserDatabase.userDatabase(databasePath)
        }
    }

    companion object {
        private const val DATABASE_FILE_NAME = "userDb.sqlite"
    }
}
