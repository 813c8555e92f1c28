package lazyutils

object LazyUtils {
    /** A synchronized lazy value built by [initializer] on first use. */
    fun <T> create(initializer: () -> T): Lazy<T> = lazy(initializer)
}
