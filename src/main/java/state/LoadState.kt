package state

/** What a catalog load has given so far: still loading, its data, or the error's message. */
sealed interface LoadState

data object Loading : LoadState

data class Success<T>(val data: T) : LoadState

data class Error(val message: String) : LoadState

/** The loaded list, or an empty one while loading or after an error. */
@Suppress("UNCHECKED_CAST")
fun <T> LoadState.dataOrEmpty(): List<T> = (this as? Success<*>)?.data as? List<T> ?: emptyList()

/** The error's message, or null when there is no error. */
fun LoadState.errorMessage(): String? = (this as? Error)?.message
