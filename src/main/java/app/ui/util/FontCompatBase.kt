/*
 * Collects static helpers and a base for font loading. The Parcel writers give each field an int
 * header holding its id in the low 16 bits. Small fixed-size values put their byte size in the
 * high 16 bits. Larger values go through writeObjectHeader, then the payload, then
 * finishObjectHeader, which patches in the payload length. The companion also holds Bundle
 * helpers, Compose text widgets, an adaptive layout spec, array copy helpers and JSON loading.
 * Instances build Typefaces by copying a stream or resource to a temporary file and can choose the
 * closest matching font; subclasses supply the abstract members.
 */
package app.ui.util

import adaptive.AdaptiveSpec

import android.content.Context
import android.content.Intent
import android.content.res.Resources
import android.graphics.Typeface
import android.os.Bundle
import android.os.IBinder
import android.os.Looper
import android.os.Parcel
import android.os.Parcelable
import android.text.InputFilter

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsPressedAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.google.android.gms.common.api.internal.n_2
import com.google.android.gms.common.api.internal.p_2
import com.google.android.gms.common.internal.Preconditions

import components.ChipText

import config.ConfigEntry

import decoding.DecodingException

import fontfile.FontFileUtils

import fontprovider.ProvidedFont

import fontresource.FontFamilyEntry

import futures.FutureBase
import futures.ListenerEntry
import futures.Waiter

import java.io.File
import java.io.InputStream
import java.util.ArrayList
import java.util.concurrent.ConcurrentHashMap

import migration.MigrationCollector

import org.json.JSONObject

import screen.isCompactScreen

import storage.MigrationApi

import support.PathBuilder

import theme.Accent
import theme.TextPrimary
import theme.TextSecondary

import window.LocalWindowSize

abstract class FontCompatBase {

    constructor() {
        // The map is created but never kept.
        ConcurrentHashMap<Any?, Any?>()
    }

    /**
     * The variant argument is not stored; this constructor only lets subclasses skip the map
     * allocation done by the no-argument one.
     */
    constructor(variant: Int)

    companion object {
        @JvmStatic
        fun putDeepLinkIntent(outState: Bundle, deepLinkIntent: Intent) { outState.putParcelable("android-support-nav:controller:deepLinkIntent", deepLinkIntent) }

        // Formats only the low 8 bits as two uppercase hex digits, for example 26 gives "1A" and
        // 0x1A3 gives "A3", because both digit lookups are masked to 4 bits.
        @JvmStatic
        fun toHexString(v: Int): String {
            val sb2 = StringBuilder()
            sb2.append("0123456789ABCDEF"[(v shr 4) and 15])
            sb2.append("0123456789ABCDEF"[v and 15])
            return sb2.toString()
        }

        @JvmStatic
        fun putBundle(bundle: Bundle, key: String, value: Bundle) { bundle.putBundle(key, value) }

        @JvmStatic
        fun putString(bundle: Bundle, key: String, value: String) { bundle.putString(key, value) }

        // Bundle.putStringArrayList needs an ArrayList, so an ArrayList is passed through as is
        // and any other List is copied into a new one.
        @JvmStatic
        fun putStringArrayList(bundle: Bundle, key: String, value: List<String?>) { bundle.putStringArrayList(key, if (value is ArrayList<*>) (value as? ArrayList<String?>) else ArrayList(value)) }

        // Recomputes the spec only when the width class or orientation changes, because remember
        // is keyed on both. Orientation value 2 is Configuration.ORIENTATION_LANDSCAPE. The first
        // argument is 6 in landscape for every width class; in portrait it is 6, 4 or 3 depending
        // on the class.
        @JvmStatic
        @Composable
        fun rememberAdaptiveSpec(): AdaptiveSpec {
            val isLandscape = LocalConfiguration.current.orientation == 2
            val widthClass = LocalWindowSize.current.widthClass
            return remember(widthClass, isLandscape) {
                if (widthClass == 2) {
                    AdaptiveSpec(if (isLandscape) 8 else 6, 120, 150, 50f, 180f, 130, 50f, 180f)
                } else if (widthClass == 1) {
                    AdaptiveSpec(if (!isLandscape) 4 else 6, 110, 140, 45f, 160f, 120, 45f, 160f)
                } else {
                    AdaptiveSpec(if (!isLandscape) 3 else 6, 100, 120, 40f, 140f, 110, 40f, 140f)
                }
            }
        }

        // Rejects NaN with IllegalArgumentException from require. Other values round half up
        // through Math.round(Float), which returns an Int.
        @JvmStatic
        fun roundToInt(x: Float): Int {
            require(!x.isNaN()) { "Cannot round NaN value." }
            return Math.round(x)
        }

        @JvmStatic
        fun roundToLong(x: Double): Long {
            require(!x.isNaN()) { "Cannot round NaN value." }
            return Math.round(x)
        }

        // Writes nothing for null, so the field is absent. A non-null value gets a small header
        // declaring 4 bytes, then 1 or 0.
        @JvmStatic
        fun writeBooleanObject(out: Parcel, i: Int, z: Boolean?) {
            if (z != null) {
                writeSmallHeader(out, i, 4)
                out.writeInt(if (z) 1 else 0)
            }
        }

        // A non-null Bundle gets an extended header with a patched length. Null writes a header
        // declaring 0 bytes only when zIsRequired is true; otherwise nothing is written.
        @JvmStatic
        fun writeBundle(out: Parcel, i: Int, b: Bundle?, zIsRequired: Boolean) {
            if (b != null) {
                val iObjectHeader = writeObjectHeader(i, out)
                out.writeBundle(b)
                finishObjectHeader(iObjectHeader, out)
                return
            }
            if (zIsRequired) writeSmallHeader(out, i, 0)
        }

        @JvmStatic
        fun writeByteArray(out: Parcel, i: Int, b: ByteArray?, zIsRequired: Boolean) {
            if (b != null) {
                val iObjectHeader = writeObjectHeader(i, out)
                out.writeByteArray(b)
                finishObjectHeader(iObjectHeader, out)
                return
            }
            if (zIsRequired) writeSmallHeader(out, i, 0)
        }

        // Like the boolean writer, but the small header declares the 8 bytes of the double.
        @JvmStatic
        fun writeDoubleObject(out: Parcel, i: Int, d: Double?) {
            if (d != null) {
                writeSmallHeader(out, i, 8)
                out.writeDouble(d)
            }
        }

        // Unlike most writers here, this has no zIsRequired flag, so a null binder always leaves
        // the field absent.
        @JvmStatic
        fun writeIBinder(out: Parcel, i: Int, binder: IBinder?) {
            if (binder != null) {
                val iObjectHeader = writeObjectHeader(i, out)
                out.writeStrongBinder(binder)
                finishObjectHeader(iObjectHeader, out)
            }
        }

        @JvmStatic
        fun writeIntArray(out: Parcel, i: Int, iArr: IntArray?, zIsRequired: Boolean) {
            if (iArr != null) {
                val iObjectHeader = writeObjectHeader(i, out)
                out.writeIntArray(iArr)
                finishObjectHeader(iObjectHeader, out)
                return
            }
            if (zIsRequired) writeSmallHeader(out, i, 0)
        }

        // The payload is the element count followed by one int per element, all inside one
        // extended header.
        @JvmStatic
        fun writeIntegerList(out: Parcel, i: Int, list: List<Int>?) {
            if (list != null) {
                val iObjectHeader = writeObjectHeader(i, out)
                val size = list.size
                out.writeInt(size)
                for (index in 0 until size) {
                    out.writeInt(list[index])
                }
                finishObjectHeader(iObjectHeader, out)
            }
        }

        @JvmStatic
        fun writeIntegerObject(out: Parcel, i: Int, num: Int?) {
            if (num != null) {
                writeSmallHeader(out, i, 4)
                out.writeInt(num)
            }
        }

        @JvmStatic
        fun writeLongObject(out: Parcel, i: Int, l: Long?) {
            if (l != null) {
                writeSmallHeader(out, i, 8)
                out.writeLong(l)
            }
        }

        // The i2 flags are passed unchanged to the parcelable's own writeToParcel, between the
        // header and the length patch.
        @JvmStatic
        fun writeParcelable(out: Parcel, i: Int, parcelable: Parcelable?, i2: Int, zIsRequired: Boolean) {
            if (parcelable != null) {
                val iObjectHeader = writeObjectHeader(i, out)
                parcelable.writeToParcel(out, i2)
                finishObjectHeader(iObjectHeader, out)
                return
            }
            if (zIsRequired) writeSmallHeader(out, i, 0)
        }

        @JvmStatic
        fun writeString(out: Parcel, i: Int, str: String?, zIsRequired: Boolean) {
            if (str != null) {
                val iObjectHeader = writeObjectHeader(i, out)
                out.writeString(str)
                finishObjectHeader(iObjectHeader, out)
                return
            }
            if (zIsRequired) writeSmallHeader(out, i, 0)
        }

        @JvmStatic
        fun writeStringArray(out: Parcel, i: Int, strArr: Array<String>?, zIsRequired: Boolean) {
            if (strArr != null) {
                val iObjectHeader = writeObjectHeader(i, out)
                out.writeStringArray(strArr)
                finishObjectHeader(iObjectHeader, out)
                return
            }
            if (zIsRequired) writeSmallHeader(out, i, 0)
        }

        @JvmStatic
        fun writeStringList(out: Parcel, i: Int, list: List<String?>?) {
            if (list != null) {
                val iObjectHeader = writeObjectHeader(i, out)
                out.writeStringList(list)
                finishObjectHeader(iObjectHeader, out)
            }
        }

        // Each element is written as 0 when null. Otherwise it is written as a 1, later
        // overwritten, followed by the item's bytes.
        @JvmStatic
        fun writeTypedArray(out: Parcel, i: Int, parcelables: Array<out Parcelable?>?, flags: Int) {
            if (parcelables != null) {
                val iObjectHeader = writeObjectHeader(i, out)
                val length = parcelables.size
                out.writeInt(length)
                for (index in 0 until length) {
                    val parcelable = parcelables[index]
                    if (parcelable == null) {
                        out.writeInt(0)
                    } else {
                        // The placeholder before each item is overwritten with the item's size.
                        val start = out.dataPosition()
                        out.writeInt(1)
                        val itemStart = out.dataPosition()
                        parcelable.writeToParcel(out, flags)
                        val end = out.dataPosition()
                        out.setDataPosition(start)
                        // The stored size is end minus itemStart, so it counts only the item's
                        // bytes and not this int itself.
                        out.writeInt(end - itemStart)
                        out.setDataPosition(end)
                    }
                }
                finishObjectHeader(iObjectHeader, out)
            }
        }

        // Same element layout as writeTypedArray, but every item is written with flags 0, and a
        // null list can still emit an empty header when required.
        @JvmStatic
        fun writeTypedList(out: Parcel, i: Int, list: List<Parcelable?>?, zIsRequired: Boolean) {
            if (list != null) {
                val iObjectHeader = writeObjectHeader(i, out)
                val size = list.size
                out.writeInt(size)
                for (index in 0 until size) {
                    val parcelable = list[index]
                    if (parcelable == null) {
                        out.writeInt(0)
                    } else {
                        // The placeholder before each item is overwritten with the item's size.
                        val start = out.dataPosition()
                        out.writeInt(1)
                        val itemStart = out.dataPosition()
                        parcelable.writeToParcel(out, 0)
                        val end = out.dataPosition()
                        out.setDataPosition(start)
                        out.writeInt(end - itemStart)
                        out.setDataPosition(end)
                    }
                }
                finishObjectHeader(iObjectHeader, out)
                return
            }
            if (zIsRequired) writeSmallHeader(out, i, 0)
        }

        // The OR sets all of the high 16 bits, which is the size field of a small header. A 0
        // placeholder for the length follows. The returned position is where the payload starts,
        // and it must be passed unchanged to finishObjectHeader.
        @JvmStatic
        fun writeObjectHeader(i: Int, out: Parcel): Int {
            out.writeInt(i or -65536)
            out.writeInt(0)
            return out.dataPosition()
        }

        @JvmStatic
        fun unexpectedTokenError(foundToken: Int, expected: String): DecodingException {
            return DecodingException("Expected $expected, but found ${toHexString(foundToken)}")
        }

        // Example: a header started at 100 uses bytes 100 and 104 and returns 108. A 12-byte
        // payload ends at 120, so 12 is written at 104 and the position goes back to 120 for the
        // next field.
        @JvmStatic
        fun finishObjectHeader(i: Int, out: Parcel) {
            val pos = out.dataPosition()
            out.setDataPosition(i - 4)
            out.writeInt(pos - i)
            out.setDataPosition(pos)
        }

        // The mask is needed because toLong sign-extends. A negative float such as -1.0f has a
        // negative bit pattern, which would otherwise fill the high half and overwrite val1. The
        // result keeps val1's bits in the high 32 bits and val2's in the low 32.
        @JvmStatic
        fun packFloats(val1: Float, val2: Float): Long {
            val c1 = java.lang.Float.floatToRawIntBits(val1).toLong()
            val c2 = java.lang.Float.floatToRawIntBits(val2).toLong()
            return (c2 and 4294967295L) or (c1 shl 32)
        }

        // Packs the field id into the low 16 bits and the payload size into the high 16 bits; for
        // example, id 3 with size 4 gives 0x00040003.
        @JvmStatic
        fun writeSmallHeader(out: Parcel, i: Int, i2: Int) { out.writeInt(i or (i2 shl 16)) }

        // Passing indication = null removes the visual press feedback. The shared
        // interactionSource still reports presses, and those tint the text with the accent colour
        // at 0.8 alpha.
        @JvmStatic
        @Composable
        fun ClickableLabel(modifier: Modifier = Modifier, textAlign: TextAlign = TextAlign.Start, text: String, onClick: () -> Unit) {
            val interactionSource = remember { MutableInteractionSource() }
            Box(
                modifier = modifier.clickable(interactionSource = interactionSource, indication = null, onClick = { onClick() }),
                contentAlignment = Alignment.Center
            ) {
                val pressed by interactionSource.collectIsPressedAsState()
                Text(
                    text = text,
                    style = TextStyle(
                        color = if (pressed) Accent.copy(alpha = 0.8f) else TextSecondary,
                        fontSize = 14.sp,
                        fontWeight = FontWeight.Medium,
                        textAlign = textAlign
                    )
                )
            }
        }

        // Long text is cut with an ellipsis after maxLines lines, one by default.
        @JvmStatic
        @Composable
        fun TitleText(value: String, modifier: Modifier = Modifier, textAlign: TextAlign = TextAlign.Start, maxLines: Int = 1) {
            Text(
                text = value,
                modifier = modifier,
                textAlign = textAlign,
                overflow = TextOverflow.Ellipsis,
                maxLines = maxLines,
                style = TextStyle(
                    color = TextPrimary,
                    fontSize = 24.sp,
                    fontWeight = FontWeight.Bold
                )
            )
        }

        // Returns a new array two longer, with k and v at i and i+1 and the later elements shifted
        // right; for example, [a, b] with i = 0 gives [k, v, a, b]. The index i must lie in
        // 0..size.
        @JvmStatic
        fun insertPair(objArr: Array<Any?>, i: Int, k: Any?, v: Any?): Array<Any?> {
            val copy = arrayOfNulls<Any>(objArr.size + 2)
            System.arraycopy(objArr, 0, copy, 0, i)
            System.arraycopy(objArr, i, copy, i + 2, objArr.size - i)
            copy[i] = k
            copy[i + 1] = v
            return copy
        }

        // Returns a copy without the elements at i and i+1. The index i must be at most size minus
        // 2, or arraycopy throws.
        @JvmStatic
        fun removePair(i: Int, objArr: Array<Any?>): Array<Any?> {
            val copy = arrayOfNulls<Any>(objArr.size - 2)
            System.arraycopy(objArr, 0, copy, 0, i)
            System.arraycopy(objArr, i + 2, copy, i, objArr.size - i - 2)
            return copy
        }

        // Returns a copy one shorter, without the element at i; for example, [a, b, c] with i = 1
        // gives [a, c].
        @JvmStatic
        fun removeElement(i: Int, objArr: Array<Any?>): Array<Any?> {
            val copy = arrayOfNulls<Any>(objArr.size - 1)
            System.arraycopy(objArr, 0, copy, 0, i)
            System.arraycopy(objArr, i + 1, copy, i, objArr.size - i - 1)
            return copy
        }

        // The cleanUps list is handed to the MigrationCollector, and whatever it holds after
        // updateData returns is run in order. Every cleanup runs even if an earlier one fails. The
        // first Throwable is thrown at the end with the later ones attached as suppressed. An
        // exception from updateData itself propagates before any cleanup runs.
        @JvmStatic
        suspend fun invokeAllCollectingErrors(collection: List<Any?>, api: MigrationApi) {
            val cleanUps = ArrayList<suspend () -> Unit>()
            api.updateData(MigrationCollector(collection, cleanUps, null))
            var collector: Throwable? = null

            for (cleanUp in cleanUps) {
                try {
                    cleanUp()
                } catch (ex: Throwable) {
                    if (collector == null) {
                        collector = ex
                    } else {
                        collector.addSuppressed(ex)
                    }
                }
            }
            if (collector != null) {
                throw collector
            }
        }

        // Checks only the first i slots, so later elements may be null. The message names the
        // first null index found.
        @JvmStatic
        fun requireNonNullElements(i: Int, objArr: Array<Any?>) {
            for (i2 in 0 until i) {
                if (objArr[i2] == null) {
                    throw NullPointerException("at index $i2")
                }
            }
        }

        // Keys whose value is not a JSON object are skipped. optString returns an empty string for
        // a missing "k" or "v", and an entry with an empty keyword list is skipped. The keyword
        // string is split on commas, so "a,b" becomes ["a", "b"], and each entry is added to the
        // collection returned by ConfigEntry.all().
        @JvmStatic
        fun loadEntries(json: JSONObject) {
            val objItr = json.keys()
            while (objItr.hasNext()) {
                val key = objItr.next()
                val entry = json.optJSONObject(key) ?: continue
                val keyword = entry.optString("k")
                val replace = entry.optString("v")
                if (!(keyword.length == 0)) {
                    ConfigEntry.all().add(ConfigEntry(key, replace, keyword.split(",")))
                }
            }
        }

        // Each argument is checked in turn with Preconditions.checkNotNull, which throws
        // NullPointerException with the given message. A p_2 is built only when all three are
        // present.
        @JvmStatic
        fun createListenerHolder(looper: Looper, listener: Any, type: String): p_2 {
            Preconditions.checkNotNull(listener, "Listener must not be null")
            Preconditions.checkNotNull(looper, "Looper must not be null")
            Preconditions.checkNotNull(type, "Listener type must not be null")
            return p_2(looper, listener, type)
        }

        // Always throws, because checkNotNull is given null. The method never returns, and the str
        // argument is ignored.
        @JvmStatic
        fun failNullListener(str: String?): n_2 {
            Preconditions.checkNotNull<Any?>(null, "Listener must not be null")
            throw NullPointerException()
        }

        // Returns the 5 bits starting at bit n; for example, x = 0b1011000 with n = 3 gives
        // 0b01011, which is 11.
        @JvmStatic
        fun extractBits(x: Int, n: Int): Int {
            return (x shr n) and 31
        }
    }

    /**
     * Returns null when no temporary file is available, when the copy reports failure, or when
     * Typeface creation throws a RuntimeException. The finally block deletes the file on every
     * path, after the Typeface has already been built from it.
     */
    open fun createFromInputStream(context: Context, stream: InputStream): Typeface? {
        val file: File? = FontFileUtils.getTempFile(context)

        if (file != null) {
            try {
                return if (FontFileUtils.copyToFile(file, stream)) {
                    Typeface.createFromFile(file.path)
                } else {
                    null
                }
            } catch (e: RuntimeException) {
                return null
            } finally {
                file.delete()
            }
        }

        return null
    }

    /**
     * The base class always throws; only an override can produce a Typeface here.
     */
    open fun createFromFontInfoWithFallback(context: Context, fontInfo: List<Any?>, style: Int): Typeface {
        throw IllegalStateException("createFromFontInfoWithFallback must only be called on API 29+")
    }

    /**
     * Follows the same temporary-file route as createFromInputStream, but the bytes come from the
     * resource with id i; str and i4 are not used.
     */
    open fun createFromResourcesFile(context: Context, resources: Resources, i: Int, str: String, i4: Int): Typeface? {
        val file: File? = FontFileUtils.getTempFile(context)
        if (file != null) {
            try {
                return if (FontFileUtils.copyResourceToFile(file, resources, i)) {
                    Typeface.createFromFile(file.path)
                } else {
                    null
                }
            } catch (e: RuntimeException) {
                return null
            } finally {
                file.delete()
            }
        }

        return null
    }

    /**
     * Style bit 1 (Typeface.BOLD) targets weight 700 instead of 400, and bit 2 (Typeface.ITALIC)
     * asks for italic. Because the comparison is strict, the first font wins a tie, and an empty
     * array returns null. Example: for bold upright, a 600 italic font scores 100 times 2 plus 1,
     * which is 201. A 700 italic font scores 1 and is chosen.
     */
    open fun findClosestFont(fonts: Array<ProvidedFont>, style: Int): ProvidedFont? {
        PathBuilder(6)
        val targetWeight = if ((style and 1) == 0) 400 else 700
        val italic = (style and 2) != 0
        var best: ProvidedFont? = null
        var bestScore = Int.MAX_VALUE
        for (font in fonts) {
            // Weight distance counts double; an italic mismatch adds one.
            val score = Math.abs(font.weight - targetWeight) * 2 + (if (font.italic == italic) 0 else 1)
            if (best == null || bestScore > score) {
                best = font
                bestScore = score
            }
        }
        return best
    }

    /**
     * Subclasses supply these members; none of the shown code in this class calls them.
     */
    abstract fun dispatchUncaughtError(waiter: Waiter?, thread: Thread?)
    abstract fun setAutoCommit(autoCommit: Boolean)
    abstract fun setRunning(b: Boolean)
    abstract fun casListeners(future: FutureBase?, expect: ListenerEntry?, update: ListenerEntry?): Boolean
    abstract fun casValue(future: FutureBase?, expect: Any?, update: Any?): Boolean
    abstract fun casWaiters(future: FutureBase?, expect: Waiter?, update: Waiter?): Boolean
    abstract fun createFromFamilyEntry(context: Context?, entry: FontFamilyEntry?, resources: Resources?, style: Int): Typeface?
    abstract fun createFromFontInfo(context: Context?, fonts: Array<ProvidedFont>?, style: Int): Typeface?
    abstract fun getFilters(filters: Array<InputFilter>?): Array<InputFilter>?
    abstract fun setTreeNext(node: Waiter?, next: Waiter?)
}
