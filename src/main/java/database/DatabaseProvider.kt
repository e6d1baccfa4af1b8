/*
 * Abstracts opening a database of type T asynchronously within a coroutine scope.
 */
package database

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.GlobalScope

interface DatabaseProvider<T> {

    fun provideDatabase(scope: CoroutineScope = GlobalScope): Deferred<T>
}
