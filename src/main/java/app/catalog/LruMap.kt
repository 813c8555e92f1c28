package app.catalog

import java.util.LinkedHashMap

/** A LinkedHashMap that drops its eldest entry once it holds more than [maxSize] entries. */
class LruMap<K, V>(
    private val maxSize: Int,
    loadFactor: Float,
    accessOrder: Boolean
) : LinkedHashMap<K, V>(maxSize, loadFactor, accessOrder) {
    override fun removeEldestEntry(eldest: MutableMap.MutableEntry<K, V>?): Boolean = size > maxSize
}
