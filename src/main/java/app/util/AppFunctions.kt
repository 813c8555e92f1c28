@file:JvmName("AppUtils")

package app.util

import android.content.Context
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
