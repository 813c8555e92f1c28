/*
 * Shared helpers, exposed to Java as AppUtils: the app's version as numbers, a clickable list row,
 * two small map builders, a date formatter and a language-code lookup. None of them keep state
 * between calls. checkForUpdate compares getVersionParts against the remote minimum version, and
 * the store rows are drawn through ClickableListItem.
 */
@file:JvmName("AppUtils")

package app.util

import android.content.Context
import android.os.Build
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.pelnelia.manualsapp.R
import common.LabelText
import theme.AppColors
import java.text.SimpleDateFormat
import java.time.Instant
import java.time.LocalDateTime
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.time.format.FormatStyle
import java.util.Collections
import java.util.Date
import java.util.Locale
import timber.log.Timber

/**
 * Splits versionName on dots into integers, so "2.10.3" gives [2, 10, 3]. A null name gives [0, 0,
 * 0]. So does any part that is not a plain integer, such as "1-beta" in "2.1-beta", because toInt
 * throws and the catch returns the default.
 */
fun getVersionParts(context: Context): List<Int> {
    val defaultResult = listOf(0, 0, 0)
    return try {
        val versionName = context.packageManager.getPackageInfo(context.packageName, 0).versionName
        if (versionName != null) {
            val parts = versionName.split(".")
            parts.map { it.toInt() }
        } else {
            defaultResult
        }
    } catch (e: Exception) {
        e.printStackTrace()
        Timber.tag("Utils")
        Timber.e(e)
        defaultResult
    }
}

/**
 * A rounded row with a title and up to three one-line texts under it, each drawn only when it is
 * not empty. When disabled, the whole row draws at half opacity and ignores clicks. The background
 * is painted inside the 8 dp rounded clip.
 */
@Composable
fun ClickableListItem(
    modifier: Modifier = Modifier,
    text: String,
    textAlign: TextAlign = TextAlign.Center,
    subTitle: String = "",
    label: String = "",
    shortcut: String = "",
    backgroundColor: Color = AppColors.ItemBackground,
    isEnabled: Boolean = true,
    onClick: () -> Unit,
) {
    Column(
        modifier = modifier
            .alpha(if (isEnabled) 1f else 0.5f)
            .clickable(enabled = isEnabled, onClick = { onClick() })
            .clip(RoundedCornerShape(8.dp))
            .background(backgroundColor, RectangleShape)
            .padding(8.dp),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        LabelText(
            text = text,
            modifier = Modifier.fillMaxWidth(),
            color = AppColors.Text,
            textAlign = textAlign,
            isTitle = true,
        )

        // Unlike label and shortcut, the subtitle fills the width and follows textAlign. Label and
        // shortcut keep their own width and are centred by the column.
        if (subTitle.isNotEmpty()) {
            LabelText(
                text = subTitle,
                modifier = Modifier.fillMaxWidth(),
                maxLines = 1,
                textAlign = textAlign,
            )
        }

        if (label.isNotEmpty()) {
            LabelText(
                text = label,
                maxLines = 1,
            )
        }

        if (shortcut.isNotEmpty()) {
            LabelText(
                text = shortcut,
                maxLines = 1,
            )
        }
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
    // An empty receiver returns Collections.singletonMap, which is read-only. Otherwise a
    // LinkedHashMap copy keeps the receiver's order, and pair replaces any entry with the same
    // key: {a=1, b=2} plus (a to 9) gives {a=9, b=2}.
    if (this.isEmpty()) {
        return singletonMapOf(pair)
    }
    val result = LinkedHashMap<K, V>(this)
    result[pair.first] = pair.second
    return result
}

fun formatDate(dateEpoch: Long): String {
    // From API 26 the date uses the medium localized style in the device's zone and locale. Older
    // versions use a fixed pattern of two-digit day, two-digit month and four-digit year separated
    // by slashes, in the default time zone.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
        val instant = Instant.ofEpochMilli(dateEpoch)

        val localDate = LocalDateTime.ofInstant(instant, ZoneId.systemDefault())

        val dateTimeFormatter: DateTimeFormatter =
            DateTimeFormatter.ofLocalizedDate(FormatStyle.MEDIUM).withLocale(Locale.getDefault())

        return localDate.format(dateTimeFormatter)
    }

    val sdf = SimpleDateFormat("dd/MM/yyyy", Locale.getDefault())
    return sdf.format(Date(dateEpoch))
}

/** Maps a language code to the string resource of its display name. */
fun getLanguageNameRes(languageCode: String): Int =
    when (languageCode) {
        "de" -> R.string.german
        "en" -> R.string.english
        "es" -> R.string.spanish
        "fr" -> R.string.french
        "it" -> R.string.italian
        "pt" -> R.string.portuguese
        "ru" -> R.string.russian
        "multi" -> R.string.multilanguage
        "und" -> R.string.unknown_language
        else -> R.string.unknown_language
    }
