/*
 * Gives callers access to a UserDatabase that opens asynchronously. The first withDatabase call
 * awaits the provider's Deferred on the IO dispatcher, caches the opened database and clears the
 * Deferred; later calls run op against the cached instance, also on the IO dispatcher.
 */
package app.database

import app.navigation.DispatcherSet
import ch.sac.shared.database.UserDatabase
import database.DatabaseProvider
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.withContext

class UserDatabaseRepository(databaseProvider: DatabaseProvider<UserDatabase>,
							 private val dispatchers: DispatcherSet) {
	private var databaseDeffered: Deferred<UserDatabase>? = databaseProvider.provideDatabase()
	private var database: UserDatabase? = null

	suspend fun <T> withDatabase(op: (UserDatabase) -> T): T {
		val deferred = databaseDeffered
		return if (deferred != null) {
			// 아직 open이 안 한경우

			withContext(dispatchers.ioDispatcher) {
				val db = deferred.await()

				database = db
				// Clearing this sends every later call down the cached branch.
				databaseDeffered = null

				return@withContext op(db)
			}

		} else {
			// 이내미 open 한경우

			val connection =
				database ?: error("UserDatabase already initialized, but no DB available!")

			withContext(dispatchers.ioDispatcher) { op(connection) }
		}
	}
}
