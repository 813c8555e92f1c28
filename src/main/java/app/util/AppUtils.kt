/*
 * Collects standalone helpers used across the app: map builders that presize their tables with
 * calcHashCapacity, character classifiers feeding a six-column cost lookahead, Bundle readers that
 * fail through missingKeyError when a key is absent, and size and leaf counters that recurse over
 * snapshot node trees. Crash and ANR entries are built by createCrashReport and createAnrReport
 * with file names whose prefixes parseLogFile later maps back to a CrashLogType. Other helpers
 * wrap StrictMode, file system chores, density setup, small Compose layouts and kotlinx
 * serialization format checks. No state is shared between the functions; each works only on its
 * arguments, the app context or the thread's StrictMode policy.
 */
package app.util

import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.os.StrictMode
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.layout.Layout
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.google.android.gms.internal.ads.zzbun
import java.io.File
import java.io.IOException
import java.text.SimpleDateFormat
import java.time.Instant
import java.time.LocalDateTime
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.util.Arrays
import java.util.Collections
import java.util.Date
import java.util.Locale
import java.util.concurrent.Callable
import kotlin.math.ceil
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.json.JsonDecoder
import kotlinx.serialization.json.JsonEncoder
import org.json.JSONArray
import timber.log.Timber
import app.image.ImageCard
import browser.LocalBrowser
import common.LabelText
import common.missingKeyError
import common.readLogJson
import compat.BundleApi34
import crash.Logger
import crashlog.CrashLogData
import crashlog.CrashLogType
import database.Assertions
import datetime.DateFormats
import fontscaling.ScaleConverterFactory
import lorlato.Rect2
import sdk.AppContext
import snapshot.SnapshotBooleanNode
import snapshot.SnapshotChildrenNode
import snapshot.SnapshotDoubleNode
import snapshot.SnapshotLeafNode
import snapshot.SnapshotLongNode
import snapshot.SnapshotNamedNode
import snapshot.SnapshotNode
import snapshot.SnapshotStringNode
import theme.AppColors
import ui.ContentMeasurePolicy
import ui.IconModifier
import unit.ConverterDensity
import unit.LinearScaleConverter
import widgets.Separator

/**
 * Presizes the table from the pair count so all pairs fit without growing it; a repeated key keeps
 * the value of its last pair.
 */
fun <K, V> createHashMap(vararg pairs: Pair<K, V>): HashMap<K, V> {
    val result = HashMap<K, V>(calcHashCapacity(pairs.size))
    result.putPairs(pairs)
    return result
}

/**
 * Throws an [IllegalArgumentException] with a message showing the offending [char].
 */
fun throwIllegalCharacter(char: Char): Nothing {
    // 'A' has code 65, which is 41 in hex, padded to 0041, so the message reads Illegal character:
    // A (0x0041).
    val hexCode = char.code.toString(16).padStart(4, '0')
    throw IllegalArgumentException("Illegal character: $char (0x$hexCode)")
}

/**
 * Checks that a char is an ASCII digit.
 */
fun isAsciiDigit(ch: Char): Boolean = ch in '0'..'9'

/**
 * Checks that a char is between U+0080 and U+00FF.
 */
fun isLatin1Supplement(ch: Char): Boolean = ch in '\u0080'..'\u00ff'

/**
 * Checks for carriage return, '*', '>', space, digits and upper case letters.
 */
fun isPlainChar(ch: Char): Boolean {
    return ch == '\r' || ch == '*' || ch == '>' || ch == ' ' || ch in '0'..'9' || ch in 'A'..'Z'
}

/**
 * Looks ahead from [offset] and returns the index of the cheapest cost column.
 */
fun lookAheadCheapestColumn(text: CharSequence, offset: Int, previousMatchIndex: Int): Int {
    // With no characters left to examine, the column chosen before is kept.
    if (offset >= text.length) {
        return previousMatchIndex
    }

    // Each column starts with a base cost. Coming from column 0, the others start about one unit
    // higher. Coming from any other column, that column starts at zero and the rest start one unit
    // above the first table, which favours staying in the current column.
    val costs: FloatArray = if (previousMatchIndex == 0) {
        floatArrayOf(0f, 1.0f, 1f, 1f, 1f, 1.25f)
    } else {
        floatArrayOf(1f, 2f, 2f, 2f, 2f, 2.25f).apply { set(previousMatchIndex, 0f) }
    }

    // At least four characters are costed before the main comparison may decide; shorter tails are
    // settled in the end-of-text branch.
    val tokenMaxLength = 4
    var tokenChars = 0

    while (true) {
        val position = offset + tokenChars

        // End of the text reached: pick from the costs collected so far
        if (position == text.length) {
            // Ties are resolved in a fixed order: column 0 wins whenever it holds the minimum,
            // then a sole minimum in column 5, 4, 2 or 3. Anything else, including ties among
            // those columns, falls back to 1.
            val matchCounts = ByteArray(6)
            val matchValues = IntArray(6)
            val minimumCost = computeMinimumCost(costs, matchValues, matchCounts)
            val matchCount = matchCounts.sum()

            if (matchValues[0] == minimumCost) {
                return 0
            }
            if (matchCount == 1 && matchCounts[5] > 0) {
                return 5
            }
            if (matchCount == 1 && matchCounts[4] > 0) {
                return 4
            }
            if (matchCount == 1 && matchCounts[2] > 0) {
                return 2
            }
            if (matchCount == 1 && matchCounts[3] > 0) {
                return 3
            }
            return 1
        }

        // Every character is charged to all six columns at once, each by its own rates.
        val char = text[position]
        tokenChars++

        if (isAsciiDigit(char)) {
            // Digits add half a unit to column 0, so two digits cost one. Any other character
            // first rounds a pending half up with ceil, then adds 2 for U+0080..U+00FF or 1
            // otherwise. For example, 0.5 followed by a letter becomes ceil(0.5) + 1 = 2.
            costs[0] += 0.5f
        } else if (isLatin1Supplement(char)) {
            costs[0] = ceil(costs[0]) + 2f
        } else {
            costs[0] = ceil(costs[0]) + 1f
        }

        if (char == ' ' ||
            char in '0'..'9' ||
            char in 'A'..'Z'
        ) {
            // Column 1 charges two thirds for a space, digit or upper case letter. Other
            // characters cost twice that, or four times that in U+0080..U+00FF.
            costs[1] += 0.6666667f
        } else {
            costs[1] += if (isLatin1Supplement(char)) {
                2.6666667f
            } else {
                1.3333334f
            }
        }

        if (char == ' ' ||
            char in '0'..'9' ||
            char in 'a'..'z'
        ) {
            // Column 2 uses the same rates as column 1 but favours lower case letters instead of
            // upper case.
            costs[2] += 0.6666667f
        } else {
            if (isLatin1Supplement(char)) {
                costs[2] += 2.6666667f
            } else {
                costs[2] += 1.3333334f
            }
        }

        if (isPlainChar(char)) {
            // Column 3 is cheap only for isPlainChar characters; the rest cost 3.33, or 4.33 in
            // U+0080..U+00FF.
            costs[3] += 0.6666667f
        } else {
            if (isLatin1Supplement(char)) {
                costs[3] += 4.3333335f
            } else {
                costs[3] += 3.3333333f
            }
        }

        if (char in ' '..'^') {
            // Column 4 treats every character from space to '^' as cheap, at 0.75 each.
            costs[4] += 0.75f
        } else {
            if (isLatin1Supplement(char)) {
                costs[4] += 4.25f
            } else {
                costs[4] += 3.25f
            }
        }

        // Column 5 charges a flat 1 per character, whatever its value.
        costs[5] += 1f

        // Until four characters have been read, costs keep accumulating without a decision.
        if (tokenChars < tokenMaxLength) {
            continue
        }

        // From the fourth character on, the rounded costs are compared after every character. When
        // no rule below decides, the loop reads one more character and tries again.
        val matchValues = IntArray(6)
        val matchCounts = ByteArray(6)
        computeMinimumCost(costs, matchValues, matchCounts)
        val matchCount = matchCounts.sum()
        val boundaryCost = matchValues[0]
        val lengthCost = matchValues[5]

        // Column 0 wins only when it is strictly cheaper than all five others. Example with
        // previousMatchIndex 0 and text 1234: column 0 reaches 2.0, columns 1 to 4 reach about
        // 3.67 or 4, and column 5 reaches 5.25, so the rounded values 2, 4, 4, 4, 4, 6 return 0.
        if (boundaryCost < lengthCost &&
            boundaryCost < matchValues[1] &&
            boundaryCost < matchValues[2] &&
            boundaryCost < matchValues[3] &&
            boundaryCost < matchValues[4]
        ) {
            return 0
        }

        if (lengthCost < boundaryCost) {
            return 5
        }

        // Reaching here with no minimum in columns 1 to 4 means column 5 holds the minimum,
        // possibly tied with column 0.
        if (matchCounts[1] + matchCounts[2] + matchCounts[3] + matchCounts[4] == 0) {
            return 5
        }

        if (matchCount == 1 && matchCounts[4] > 0) {
            return 4
        }

        if (matchCount == 1 && matchCounts[2] > 0) {
            return 2
        }

        if (matchCount == 1 && matchCounts[3] > 0) {
            return 3
        }

        // Column 1 is chosen only when it beats columns 0, 2, 4 and 5 by more than one unit. It
        // must then also beat column 3, or tie with it and win the scan below.
        val firstCost = matchValues[1]
        if (firstCost + 1 < boundaryCost &&
            firstCost + 1 < lengthCost &&
            firstCost + 1 < matchValues[4] &&
            firstCost + 1 < matchValues[2]
        ) {
            if (firstCost < matchValues[3]) {
                return 1
            }
            if (firstCost == matchValues[3]) {
                // On a tie with column 3, later characters decide. The first '\r', '*' or '>'
                // picks 3, the first character outside isPlainChar picks 1, and running out of
                // text picks 1.
                for (symbolEndIndex in offset + tokenChars + 1 until text.length) {
                    val symbol = text[symbolEndIndex]

                    if (symbol == '\r' || symbol == '*' || symbol == '>') {
                        return 3
                    }
                    if (!isPlainChar(symbol)) {
                        return 1
                    }
                }
                return 1
            }
        }
    }
}

/**
 * Rounds each cost up into [matchValues], marks the columns holding the minimum in [matchCounts]
 * and returns that minimum.
 */
fun computeMinimumCost(
    costs: FloatArray,
    matchValues: IntArray,
    matchCounts: ByteArray,
): Int {
    // Counts are cleared at the start and again whenever a lower value appears, so at the end they
    // flag exactly the columns equal to the minimum. Costs 2.0, 3.67, 3.67, 3.67, 3.67, 5.25 give
    // values 2, 4, 4, 4, 4, 6, counts 1, 0, 0, 0, 0, 0 and a result of 2.
    Arrays.fill(matchCounts, 0)
    var minimumCost = Integer.MAX_VALUE

    // Exactly six entries are read and written, so all three arrays need at least that length.
    for (matchIndex in 0 until 6) {
        matchValues[matchIndex] = ceil(costs[matchIndex]).toInt()

        if (minimumCost > matchValues[matchIndex]) {
            Arrays.fill(matchCounts, 0)
            minimumCost = matchValues[matchIndex]
        }

        if (minimumCost == matchValues[matchIndex]) {
            matchCounts[matchIndex]++
        }
    }

    return minimumCost
}

/**
 * True only when the key is present with a null value; an absent key gives false even though get
 * also returns null for it.
 */
fun hasNullValue(extras: Bundle, key: String): Boolean = extras.containsKey(key) && extras[key] == null

/**
 * The type comes from the file name prefix, matching the prefixes that createCrashReport and
 * createAnrReport write; any other name becomes Unknown.
 */
fun parseLogFile(file: File): CrashLogData = CrashLogData().apply {
    val name = file.name
    fileName = name

    logType = when {
        name.startsWith("crash_log_") -> CrashLogType.CrashReport
        name.startsWith("shield_log_") -> CrashLogType.CrashShield
        name.startsWith("thread_check_log_") -> CrashLogType.ThreadCheck
        name.startsWith("analysis_log_") -> CrashLogType.Analysis
        name.startsWith("anr_log_") -> CrashLogType.AnrReport
        else -> CrashLogType.Unknown
    }

    // When readLogJson yields null, the timestamp, version, reason, callstack and feature names
    // stay as CrashLogData leaves them.
    val jsonData = readLogJson(name)

    jsonData?.let {
        // Absent fields fall back to 0 for the timestamp and to null for the strings.
        timestamp = jsonData.optLong("timestamp", 0L)
        appVersion = jsonData.optString("app_version", null)
        reason = jsonData.optString("reason", null)
        callstack = jsonData.optString("callstack", null)
        featureNames = jsonData.optJSONArray("feature_names")
    }
}

/**
 * Returns the initial capacity for a hash map that should hold [expectedSize] entries.
 */
fun calcHashCapacity(expectedSize: Int): Int {
    // Sizes up to 2 get one extra slot; larger ones are divided by 0.75 and raised by one, so 6
    // gives 6 / 0.75 + 1 = 9 and 2 gives 3. From 2^30 on, the result is capped at Int.MAX_VALUE,
    // and negative sizes are returned unchanged.
    if (expectedSize < 0) {
        return expectedSize
    }
    if (expectedSize < 3) {
        return expectedSize + 1
    }
    if (expectedSize < 1073741824) {
        return (expectedSize / 0.75f + 1.0f).toInt()
    }
    return Int.MAX_VALUE
}

/**
 * Returns a new map with the given [pairs], or an empty map when there are none.
 */
fun <K, V> createMap(vararg pairs: Pair<K, V>): Map<K, V> {
    // With no pairs, the shared empty map is returned instead of allocating one. Otherwise
    // insertion order follows the pairs, and a repeated key keeps its first position and its last
    // value.
    if (pairs.isNotEmpty()) {
        val result = LinkedHashMap<K, V>(calcHashCapacity(pairs.size))
        result.putPairs(pairs)
        return result
    }
    return emptyMap()
}

/**
 * Unlike createMap, a LinkedHashMap is allocated even for zero pairs, so callers always receive a
 * mutable map.
 */
fun <K, V> createLinkedHashMap(vararg pairs: Pair<K, V>): LinkedHashMap<K, V> {
    val result = LinkedHashMap<K, V>(calcHashCapacity(pairs.size))
    result.putPairs(pairs)
    return result
}

/** Counts the leaf nodes in the (sub)tree rooted at this node. */
fun countLeaves(node: SnapshotNode): Int {
    var count = 0
    // Empty nodes add nothing and leaves count as one. Any other node must be a
    // SnapshotChildrenNode, whose children are summed recursively through their named entries.
    if (node.isEmpty()) {
        count = 0
    } else if (node.isLeafNode()) {
        count = 1
    } else {
        Assertions.check("Unexpected node type: " + node.javaClass.toString(), node is SnapshotChildrenNode)
        for (child in (node as Iterable<*>)) {
            val leafCounts = countLeaves((child as SnapshotNamedNode).node)
            count += leafCounts
        }
    }
    return count
}

/** Puts all key-value pairs from the given array into the original map. */
fun <K, V> HashMap<K, V>.putPairs(pairs: Array<out Pair<K, V>>) {
    // Later pairs overwrite earlier ones with the same key.
    for ((key, value) in pairs) {
        this.put(key, value)
    }
}

/** Converts the given list of pairs to a map. */
fun <K, V> ArrayList<Pair<K, V>>.pairsToMap(): Map<K, V> {
    // Sizes 0 and 1 avoid building a LinkedHashMap. For larger lists, pairs are added by index in
    // list order, and a repeated key keeps its first position with the value of its last pair.
    return when (size) {
        0 -> emptyMap()
        1 -> singletonMapOf(get(0))
        else -> {
            val result = LinkedHashMap<K, V>(calcHashCapacity(size))
            for (index in 0 until size) {
                val pair = get(index)
                result[pair.first] = pair.second
            }
            result
        }
    }
}

/** Returns an empty map, a singleton map or a linked copy, depending on the size of this map. */
fun <K, V> Map<out K, V>.simplifyMap(): Map<K, V> {
    return when (size) {
        0 -> emptyMap()
        // A single entry becomes a Collections.singletonMap, which cannot be modified. Two or more
        // entries are copied, so later changes to this map do not show in the result.
        1 -> entries.iterator().next().let { entry -> Collections.singletonMap(entry.key, entry.value) }
        else -> this.copyToLinkedMap()
    }
}

/**
 * Copies the entries of this bundle into a map.
 */
fun Bundle.bundleToMap(): Map<String, Any?> {
    val bundle = this
    // The map is presized to the bundle's entry count; a key holding null is kept with a null
    // value.
    return buildMap(bundle.size()) {
        for (key in bundle.keySet()) {
            put(key, bundle.get(key))
        }
    }
}

/** Returns a new [LinkedHashMap] with the same entries of the given map. */
fun <K, V> Map<out K, V>.copyToLinkedMap(): LinkedHashMap<K, V> {
    return LinkedHashMap(this)
}

fun Context.runWithLaxStrictMode(event: Callable<*>): Any? {
    try {
        // The previous policy is restored in finally, so the relaxed disk read and write
        // permissions last only for the call, even when it throws.
        val oldPolicy = StrictMode.getThreadPolicy()
        try {
            StrictMode.setThreadPolicy(
                StrictMode.ThreadPolicy.Builder(oldPolicy)
                    .permitDiskReads()
                    .permitDiskWrites()
                    .build(),
            )
            return event.call()
        } finally {
            StrictMode.setThreadPolicy(oldPolicy)
        }
    } catch (throwable: Throwable) {
        // Any throwable, whether from the call or from StrictMode, is logged, passed with the tag
        // string to zzbun.zza(this).zzh, and turned into a null result. The Context receiver is
        // used only for that report.
        Logger.error("Unexpected exception.", throwable)
        zzbun
            .zza(this)
            .zzh(throwable, "StrictModeUtil.runWithLaxStrictMode")
        return null
    }
}

/**
 * Because the function is top level, calls from different threads are serialized on one shared
 * monitor. An existing non-directory and a failed mkdirs both raise IOException; an existing
 * directory passes without change.
 */
@Synchronized
@Throws(IOException::class)
fun File.ensureDirectory() {
    if (this.exists()) {
        if (!this.isDirectory) {
            throw IOException("$this exists, but is not a directory")
        }
    } else if (!this.mkdirs()) {
        throw IOException("Can not create directory $this")
    }
}

/**
 * Recursively deletes the contents of [this], then deletes [this] itself if [deleteSelf] is true.
 */
fun File.deleteRecursively(deleteSelf: Boolean): Boolean {
    // listFiles returns null for a plain file or an unreadable directory, and then only the file
    // itself is deleted. Results of deleting children are ignored: the return value reflects only
    // the deletion of this file, and is true when deleteSelf is false.
    listFiles()?.forEach { file: File -> file.deleteRecursively(true) }
    return !deleteSelf || delete()
}

fun createDensity(context: Context): ConverterDensity {
    // Uses the display density and the current font scale. When ScaleConverterFactory has no
    // converter for that scale, a linear converter built from the same scale is used.
    val currentFontScale = context.resources.configuration.fontScale
    return ConverterDensity(
        context.resources.displayMetrics.density,
        currentFontScale,
        ScaleConverterFactory.forScale(currentFontScale) ?: LinearScaleConverter(currentFontScale),
    )
}

/**
 * Generic styled text composable
 */
@Composable
fun StyledText(
    value: String,
    modifier: Modifier = Modifier,
    maxLines: Int,
    color: Color,
    textAlign: TextAlign = TextAlign.Start,
) {
    // Text is fixed at 8 sp and cut with an ellipsis after maxLines lines; colour and alignment
    // come from the parameters.
    Text(
        text = value,
        modifier = modifier,
        overflow = TextOverflow.Ellipsis,
        maxLines = maxLines,
        style = TextStyle(
            color = color,
            fontSize = 8.sp,
            fontWeight = FontWeight.c,
            textAlign = textAlign,
        ),
    )
}

/** Builds a rectangle from a packed offset and a packed size. */
fun rectOf(offset: Long, size: Long): Rect2 {
    // Each Long packs two floats as raw bits: the high 32 bits hold x or width and the low 32 bits
    // hold y or height. Right and bottom are left and top plus the size.
    val left = Float.fromBits((offset shr 32).toInt())
    val top = Float.fromBits((offset and 0xffffffffL).toInt())
    return Rect2(
        left,
        top,
        Float.fromBits((size shr 32).toInt()) + left,
        Float.fromBits((size and 0xffffffffL).toInt()) + top,
    )
}

@Composable
fun ColumnContent(modifier: Modifier, content: @Composable () -> Unit) {
    // remember keeps the same policy instance across recompositions, so Layout sees an unchanged
    // measure policy.
    val measurePolicy = remember { ContentMeasurePolicy }
    Layout(
        content = content,
        modifier = modifier,
        measurePolicy = measurePolicy,
    )
}

fun requireJsonEncoder(encoder: Encoder) {
    // Only validates the type; callers that need the JsonEncoder must cast it themselves.
    encoder as? JsonEncoder ?: throw IllegalStateException(
        "This serializer can be used only with Json format." +
            "Expected Encoder to be JsonEncoder, got ${encoder::class}",
    )
}

/**
 * Returns the decoder cast to JsonDecoder, or throws IllegalStateException naming the actual
 * decoder class.
 */
fun requireJsonDecoder(decoder: Decoder): JsonDecoder =
    decoder as? JsonDecoder
        ?: throw IllegalStateException(
            "This serializer can be used only with Json format." +
                "Expected Decoder to be JsonDecoder, got ${decoder::class}",
        )

/**
 * Levels 2 and 1 map to 900 and 480; every other level, including negative ones, gives 0.
 */
fun getMaxWidthForLevel(trimLevel: Int): Float =
    when (trimLevel) {
        2 -> 900f
        1 -> 480f
        else -> 0f
    }

/**
 * Creates an ANR report entry.
 */
fun createAnrReport(reason: String, stackTrace: String): CrashLogData = CrashLogData().apply {
    logType = CrashLogType.AnrReport

    // A missing package entry yields a null version instead of failing the report.
    appVersion = AppContext
        .get()
        .let { context ->
            val currentPackageName = context.packageName
            try {
                context.packageManager.getPackageInfo(currentPackageName, 0)?.versionName
            } catch (th: PackageManager.NameNotFoundException) {
                null
            }
        }

    this.reason = reason

    callstack = stackTrace

    // Seconds since the epoch, reused in the file name, which then reads anr_log_ followed by that
    // count and .json.
    timestamp = System.currentTimeMillis() / 1000

    fileName = "anr_log_$timestamp.json"
}

/**
 * Creates a report entry of the given [type] for a throwable.
 */
fun createCrashReport(throwable: Throwable, type: CrashLogType): CrashLogData = CrashLogData().apply {
    logType = type

    appVersion = AppContext
        .get()
        .let { context ->
            val currentPackageName = context.packageName
            try {
                context.packageManager.getPackageInfo(currentPackageName, 0)?.versionName
            } catch (th: PackageManager.NameNotFoundException) {
                null
            }
        }

    // When there is a cause, its text replaces the outer throwable's, so a wrapper's own message
    // does not appear in reason.
    reason = if (throwable.cause == null) throwable.toString() else throwable.cause.toString()

    val stackTraceJSONArray = JSONArray()
    var currentThrowable: Throwable? = throwable
    var previousThrowable: Throwable? = null
    // Walks the cause chain and appends each frame as a string, from the outer throwable inward.
    // The identity check stops at a throwable that is its own cause.
    while (currentThrowable != null && currentThrowable !== previousThrowable) {
        for (stackTraceElem in currentThrowable.stackTrace) {
            stackTraceJSONArray.put(stackTraceElem.toString())
        }
        previousThrowable = currentThrowable
        currentThrowable = currentThrowable.cause
    }

    callstack = stackTraceJSONArray.toString()

    timestamp = System.currentTimeMillis() / 1000

    // The prefix matches the one parseLogFile maps back to the same type, followed by the
    // timestamp in seconds.
    fileName =
        "${when (type) {
            CrashLogType.CrashReport -> "crash_log_"
            CrashLogType.CrashShield -> "shield_log_"
            CrashLogType.ThreadCheck -> "thread_check_log_"
            CrashLogType.Analysis -> "analysis_log_"
            CrashLogType.AnrReport -> "anr_log_"
            CrashLogType.Unknown -> "Unknown"
        }}$timestamp.json"
}

/** Checks that each key and value in the entry aren't null. */
fun checkEntryNotNull(key: Any?, value: Any?) {
    // The key is checked first, so an entry with both key and value null reports the key.
    if (key == null) {
        throw NullPointerException("null key in entry: null=$value")
    } else if (value == null) {
        throw NullPointerException("null value in entry: $key=null")
    }
}

fun checkNotNegative(value: Int, name: String) {
    // Zero is allowed; only values below it throw, with the name and value in the message.
    if (value < 0) {
        throw IllegalArgumentException("$name cannot be negative but was: $value")
    }
}

fun computeLeafSize(leaf: SnapshotLeafNode): Long {
    // Sizes are fixed: 8 for double and long leaves, 4 for booleans, and 2 plus the length in
    // chars for strings. Any other leaf type throws.
    val childSize: Long = when (leaf) {
        is SnapshotDoubleNode, is SnapshotLongNode -> 8
        is SnapshotBooleanNode -> 4
        is SnapshotStringNode -> 2 + leaf.value.length.toLong()
        else -> throw IllegalArgumentException("Unknown leaf node type: " + leaf.javaClass.toString())
    }
    // A non-empty priority adds 24 plus that priority leaf's own size. A long leaf with the string
    // priority ab, which has no priority of its own, gives 8 + 24 + 4 = 36.
    val priorityLength = if (leaf.priority.isEmpty()) 0 else (24 + computeLeafSize(leaf.priority as SnapshotLeafNode))
    return childSize + priorityLength
}

fun computeTreeSize(tree: SnapshotNode): Long {
    // Empty trees count 4 and leaves use computeLeafSize. Children nodes start at 1 and add, for
    // each child, the key length, 4 and the child's size, so a child named ab holding a long leaf
    // with no priority gives 1 + 2 + 4 + 8 = 15. A non-empty node priority adds 12 plus its leaf
    // size.
    if (tree.isEmpty()) {
        return 4
    } else if (tree.isLeafNode()) {
        return computeLeafSize(tree as SnapshotLeafNode)
    } else {
        Assertions.check("Unexpected node type: " + tree.javaClass.toString(), tree is SnapshotChildrenNode)
        var size: Long = 1
        for (entry in (tree as Iterable<*>)) {
            val pair = entry as SnapshotNamedNode
            size = size + pair.key.name.length + 4 + computeTreeSize(pair.node)
        }
        return if (tree.getPriority().isEmpty()) {
            size
        } else {
            size + 12 + computeLeafSize(tree.getPriority() as SnapshotLeafNode)
        }
    }
}

fun Bundle.getRequiredDouble(key: String): Double {
    // Double.MIN_VALUE acts as a sentinel. If it comes back, a second read with Double.MAX_VALUE
    // tells a stored MIN_VALUE, which is returned as is, from an absent key, since no stored value
    // can equal both defaults.
    val value = getDouble(key, Double.MIN_VALUE)
    if (value == Double.MIN_VALUE && getDouble(key, Double.MAX_VALUE) == Double.MAX_VALUE) {
        missingKeyError(key)
    }

    return value
}

fun Bundle.getRequiredFloat(key: String): Float {
    // Same two-default test as getRequiredDouble, using the Float bounds.
    val value = getFloat(key, Float.MIN_VALUE)
    if (value == Float.MIN_VALUE && getFloat(key, Float.MAX_VALUE) == Float.MAX_VALUE) {
        missingKeyError(key)
    }

    return value
}

fun Bundle.getRequiredInt(key: String): Int {
    // Same two-default test as getRequiredDouble, using the Int bounds.
    val value = getInt(key, Integer.MIN_VALUE)
    if (value == Integer.MIN_VALUE && getInt(key, Integer.MAX_VALUE) == Integer.MAX_VALUE) {
        missingKeyError(key)
    }

    return value
}

fun Bundle.getRequiredLong(key: String): Long {
    // Same two-default test as getRequiredDouble, using the Long bounds.
    val value = getLong(key, Long.MIN_VALUE)
    if (value == Long.MIN_VALUE && getLong(key, Long.MAX_VALUE) == Long.MAX_VALUE) {
        missingKeyError(key)
    }

    return value
}

fun Bundle.getRequiredBundle(key: String): Bundle {
    val value = getBundle(key)
    // The value is returned as non-null after this check, so missingKeyError cannot return
    // normally.
    if (value == null) {
        missingKeyError(key)
    }

    return value
}

fun Bundle.getRequiredParcelableList(key: String): ArrayList<Bundle> {
    val value: ArrayList<Bundle>?

    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
        // From API 34, the typed lookup through BundleApi34 is used; earlier versions use the
        // untyped getParcelableArrayList.
        value = BundleApi34.getParcelableArrayList(
            this,
            key,
            Bundle::class.java,
        )
    } else {
        value = getParcelableArrayList(key)
    }

    if (value == null) {
        missingKeyError(key)
    }

    return value
}

fun Bundle.getRequiredStringArray(key: String): Array<String> {
    val value = getStringArray(key)
    // An absent key, a stored null or a value of another type all read as null here and are
    // reported as missing.
    if (value == null) {
        missingKeyError(key)
    }

    return value
}

fun <K, V> getValueOrThrow(key: K, map: Map<K, V>): V {
    // A DefaultValueMap returns its default value for a key that it does not hold.
    if (map is DefaultValueMap<*, *> && !map.containsKey(key)) {
        @Suppress("UNCHECKED_CAST")
        return map.defaultValue() as V
    }
    // A null stored under a present key is returned as is; only an absent key throws
    // NoSuchElementException.
    val value = map[key]
    if (value == null && !map.containsKey(key)) {
        throw NoSuchElementException("Key $key is missing in the map.")
    }
    @Suppress("UNCHECKED_CAST")
    return value as V
}
