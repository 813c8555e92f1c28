@file:JvmName("AppUtils")

package app.util

import android.content.Context
import java.util.Collections
import timber.log.Timber

fun getVersionParts(context: Context): List<Int> {
    val defaultResult = listOf(0, 0, 0)
    return try {
        val versionName = context.packageManager.getPackageInfo(context.packageName, 0).versionName
        if (versionName != null) {
            // The list has one entry per dot-separated part, not always three. A non-numeric part
            // such as "1.2-beta" throws NumberFormatException, which is caught here and gives {0,
            // 0, 0}.
            val parts = versionName.split(".")
            parts.map { it.toInt() }
        } else {
            defaultResult
        }
    } catch (e: Exception) {
        e.printStackTrace()
        Timber.Forest.tag("Utils")
        Timber.Forest.e(e)
        defaultResult
    }
}

/**
 * Returns a map containing only the specified entry.
 */
fun <K, V> singletonMapOf(pair: Pair<K, V>): Map<K, V> {
    return Collections.singletonMap(pair.first, pair.second)
}

/**
 * Creates a new map with the specified [pair] added to this map.
 */
fun <K, V> Map<out K, V>.plusPair(pair: Pair<K, V>): Map<K, V> {
    // An empty map yields an immutable singleton. Otherwise a copy is made, and an existing key
    // takes the new value.
    if (this.isEmpty()) {
        return singletonMapOf(pair)
    }
    val result = LinkedHashMap<K, V>(this)
    result[pair.first] = pair.second
    return result
}
