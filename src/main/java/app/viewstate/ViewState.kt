/*
 * Models a result as loaded data, a failure or a load in progress, with helpers that read the data
 * or transform it.
 */
package app.viewstate

sealed class ViewState<out T : Any> {
    data class Success<out T : Any>(val data: T) : ViewState<T>()
    data class Error(val throwable: Throwable) : ViewState<Nothing>()
    data class Loading(val silent: Boolean = false) : ViewState<Nothing>()

    fun getDataOrNull(): T? {
        return if (this is Success) {
            this.data
        } else {
            null
        }
    }

    /**
     * Only Success runs the transformation; Error and Loading are rebuilt with the same throwable
     * or silent flag so they can take the new type R.
     */
    fun <R : Any> map(transformation: (T) -> R): ViewState<R> {
        return when (this) {
            is Success -> Success(transformation(data))
            is Error -> Error(throwable)
            is Loading -> Loading(silent)
        }
    }
}
