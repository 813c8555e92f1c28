/*
 * Collects standalone helpers that keep no state between calls. jsonToJava and jsonObjectToMap
 * call each other to turn org.json trees into HashMaps, ArrayLists and plain values. In the other
 * direction, toJsonString hands anything that is not a primitive to writeJsonValue, which recurses
 * into maps and collections over one JSONStringer. The coroutine helpers choose a wrapping
 * continuation by whether the completion's context is EmptyCoroutineContext, and the serial
 * descriptor builders share the same blank-name check and build steps. The rest are independent
 * converters and checks: unsigned Long arithmetic, integer-code mappings that throw on unknown
 * input, a permission check that also consults app ops, and EdgeEffect calls guarded by API level.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")

package app.core

import android.app.AppOpsManager
import android.content.Context
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Binder
import android.os.Build
import android.os.Process
import android.widget.EdgeEffect

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonColors
import androidx.compose.material3.Card
import androidx.compose.material3.CardColors
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import attribution.packageNameFor

import caption.CaptionText

import com.pelnelia.manualsapp.R
import com.pelnelia.manualsapp.data.remote.database.catalog.models.Manual

import display.isLandscape

import events.EventOwner
import events.EventSource

import formatting.formatDate
import formatting.languageNameRes

import java.io.ByteArrayInputStream
import java.io.IOException
import java.io.ObjectInputStream
import java.util.Calendar
import java.util.Objects

import kotlin.coroutines.Continuation
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.coroutines.jvm.internal.BaseContinuationImpl
import kotlin.coroutines.jvm.internal.ContinuationImpl
import kotlin.math.pow

import kotlinx.serialization.ExperimentalSerializationApi

import labels.InfoText

import listeners.EventListener

import names.stateName

import ordinals.stateOrdinal

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import org.json.JSONStringer

import pricing.formatPrice

import responses.Response

import texts.AccentText

import theme.AccentColor
import theme.BadgeIconColor
import theme.CardBackground

import triggers.UriTrigger
import triggers.UriTriggers

import types.ManualType

/**
 * Callback base type: a subclass must handle both a failure, given as a Throwable, and a success,
 * given as a Response.
 */
abstract class AppHelpers {
    abstract fun onFailure(error: Throwable)

    abstract fun onSuccess(response: Response)

    companion object {
        const val DEFAULT = 0
    }
}

/**
 * Converts x read as an unsigned 64-bit value. The top 53 bits (x ushr 11) fit a Double exactly
 * and are scaled back by 2^11, then the low 11 bits are added, so only the final addition rounds.
 * For x = -1 this is (2^53 - 1) * 2048 + 2047, which rounds to 2^64.
 */
fun longToDouble(x: Long): Double {
    return ((x ushr 11).toDouble()) * 2.0.pow(11) + (x and 0x7FF)
}

/**
 * Non-negative values take the signed path directly. Negative values are read as unsigned and
 * printed as the quotient's digits followed by one remainder digit.
 */
fun toUnsignedString(radix: Int, value: Long): String {
    if (value >= 0L) {
        return value.toString(radix)
    }
    // Divide the unsigned value by halving first, then correct the remainder
    var q = (value ushr 1) / radix shl 1
    // q is either the true quotient or one below it, so r falls in 0 until 2 * radix. The wrapping
    // multiply does no harm because the true remainder is small. For value = -1 and radix 10: q =
    // 1844674407370955160 and r = 15, corrected to q = 1844674407370955161 and r = 5, giving
    // 18446744073709551615.
    var r = value - q * radix
    if (r >= radix) {
        r -= radix
        q += 1L
    }

    // r is below radix here, so it always adds exactly one digit after q's digits.
    return q.toString(radix) + r.toString(radix)
}

/**
 * Converts recursively: objects become HashMaps, arrays become ArrayLists of converted elements
 * and JSONObject.NULL becomes null. Any other value, such as a string, number or boolean, is
 * returned as is.
 */
@Throws(JSONException::class)
fun jsonToJava(value: Any): Any? =
    when (value) {
        is JSONObject -> jsonObjectToMap(value)
        is JSONArray -> ArrayList<Any?>(value.length()).apply {
            for (i in 0 until value.length()) {
                add(jsonToJava(value.get(i)))
            }
        }
        JSONObject.NULL -> null
        else -> value
    }

@Throws(JSONException::class)
fun jsonObjectToMap(obj: JSONObject): HashMap<String, Any?> =
    HashMap<String, Any?>(obj.length()).apply {
        // Each key from keys() is looked up and converted, so nested objects and arrays are
        // converted all the way down. The map is presized to the key count.
        obj.keys().forEach { key ->
            put(key, jsonToJava(obj[key]))
        }
    }

/**
 * Runs the suspend block at once on the calling thread. The completion is wrapped by h9.d_2 when
 * its context is exactly EmptyCoroutineContext (an identity check) and by h9.e_2 otherwise. The
 * block is then called as a plain two-argument function with the receiver and that wrapper, and
 * its return value is either the result or the suspension marker.
 */
fun <R, T> (suspend R.() -> T).startCoroutine(receiver: R, completion: Continuation<T>): Any? {
    val context = completion.context
    val wrappedCompletion: BaseContinuationImpl =
        if (context === EmptyCoroutineContext)
            h9.d_2(completion as Continuation<Any?>)
        else
            h9.e_2(completion as Continuation<Any?>, context)
    return (this as Function2<R, Continuation<T>, Any?>).invoke(receiver, wrappedCompletion as Continuation<T>)
}

/**
 * Creates a continuation that has not started yet. A block that is already a BaseContinuationImpl
 * makes its own fresh instance through create. Any other block is wrapped by h9.b_2 or h9.c_2,
 * again chosen by whether the completion's context is EmptyCoroutineContext.
 */
fun createCoroutine(
    receiver: Continuation<*>,
    completion: Continuation<Any?>,
    block: Function2<Any?, Continuation<Any?>, Any?>
): Continuation<Unit> =
    if (block is BaseContinuationImpl)
        block.create(receiver, completion)
    else {
        val context = completion.context
        if (context === EmptyCoroutineContext)
            h9.b_2(completion, receiver, block)
        else
            h9.c_2(completion, context, block, receiver)
    }

/**
 * Shows the app logo with the caption, and the same text serves as the image's content
 * description. When phone is false, the image, caption and a 16.dp spacer go straight into the
 * caller's layout, so the parent decides their arrangement. When phone is true, they sit in a
 * full-width centered Row with the spacer between the image and the caption.
 */
@Composable
fun ImageWithCaption(
    phone: Boolean,
    imageSize: Dp,
    text: String
) {
    if (!phone) {
        Image(
            painter = painterResource(R.drawable.app_logo),
            contentDescription = text,
            modifier = Modifier.size(imageSize)
        )
        CaptionText(text)
        Spacer(modifier = Modifier.size(16.dp))
    } else {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Image(
                painter = painterResource(R.drawable.app_logo),
                contentDescription = text,
                modifier = Modifier.size(imageSize)
            )
            Spacer(modifier = Modifier.size(16.dp))
            CaptionText(text)
        }
    }
}

/**
 * Wraps a plain lambda in an EventListener and registers it under owner with this source.
 */
fun EventSource.addListener(owner: EventOwner, listener: (Any?) -> Unit) {
    register(owner, EventListener(listener))
}

/**
 * Builds a descriptor whose kind is fixed to P9.m_2.c, the one kind that both
 * buildSerialDescriptor overloads reject. builderAction runs on a fresh P9.a_2 first, and the size
 * of that builder's c at that moment is passed as the element count.
 */
@OptIn(ExperimentalSerializationApi::class)
@PublishedApi
internal fun buildClassSerialDescriptor(
    serialName: String,
    vararg typeParameters: P9.g_2,
    builderAction: P9.a_2.() -> Unit
): P9.h_2 {
    // A whitespace-only name fails with IllegalArgumentException before any builder code runs.
    require(serialName.isNotBlank()) { "Blank serial names are prohibited" }
    val sdBuilder = P9.a_2(serialName).apply(builderAction)
    return P9.h_2(
        serialName,
        P9.m_2.c,
        sdBuilder.c.size,
        typeParameters.toList(),
        sdBuilder
    )
}

@ExperimentalSerializationApi
fun buildSerialDescriptor(
    serialName: String,
    kind: android.support.v4.media.session.a_2,
    vararg typeParameters: P9.g_2,
    builder: P9.a_2.() -> Unit
): P9.h_2 {
    require(serialName.isNotBlank()) { "Blank serial names are prohibited" }
    // Kind P9.m_2.c is refused here so that it is built only through buildClassSerialDescriptor.
    require(kind != P9.m_2.c) {
        "For StructureKind.CLASS please use 'buildClassSerialDescriptor' instead"
    }
    val sdBuilder = P9.a_2(serialName).apply(builder)
    return P9.h_2(serialName, kind, sdBuilder.c.size, typeParameters.toList(), sdBuilder)
}

/**
 * Applies the same checks as the overload above, but no builder action runs, so the descriptor is
 * built from a P9.a_2 left in its initial state.
 */
@ExperimentalSerializationApi
fun buildSerialDescriptor(
    serialName: String,
    kind: android.support.v4.media.session.a_2,
    vararg typeParameters: P9.g_2
): P9.h_2 {
    require(serialName.isNotBlank()) { "Blank serial names are prohibited" }
    require(kind != P9.m_2.c) {
        "For StructureKind.CLASS please use 'buildClassSerialDescriptor' instead"
    }
    val sdBuilder = P9.a_2(serialName)
    return P9.h_2(serialName, kind, sdBuilder.c.size, typeParameters.toList(), sdBuilder)
}

/**
 * Reads a count followed by that many (uri, flag) pairs from [bytes].
 * Read errors are printed and the entries read so far are returned.
 */
fun parseUriList(bytes: ByteArray?): UriTriggers {
    val uriList = UriTriggers()

    // Null input returns an empty UriTriggers.
    bytes?.let {
        val byteArrayInputStream = ByteArrayInputStream(it)
        var objectInputStream: ObjectInputStream? = null

        try {
            // The constructor reads the stream header. Bytes that do not start with one fail here
            // with an IOException, and the empty list is returned.
            objectInputStream = ObjectInputStream(byteArrayInputStream)
            var size = objectInputStream.readInt()

            // The count is read once, and the --size loop runs exactly that many times. A zero or
            // negative count adds nothing.
            while (--size >= 0) {
                val uriString = objectInputStream.readUTF()
                val uri = Uri.parse(uriString)
                // Each entry's flag comes after its string in the stream, but it is passed first
                // to UriTrigger.
                val isExternal = objectInputStream.readBoolean()
                val fileUri = UriTrigger(isExternal, uri)
                uriList.items.add(fileUri)
            }
        } catch (e: IOException) {
            e.printStackTrace()
        } finally {
            // Each close has its own try, so a failure closing the object stream does not skip
            // closing the byte stream.
            try {
                objectInputStream?.close()
            } catch (e: IOException) {
                e.printStackTrace()
            }
            try {
                byteArrayInputStream.close()
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }
    }

    return uriList
}

/**
 * Returns PERMISSION_DENIED when the plain permission check fails or no package can be found.
 * Returns PERMISSION_GRANTED when the permission is granted and either has no app op or its op
 * mode ends as MODE_ALLOWED. Returns -2 in every other case.
 */
fun checkPermissionOp(context: Context, permission: String): Int {
    val pid = Process.myPid()
    val uid = Process.myUid()
    var packageName = context.packageName

    if (context.checkPermission(permission, pid, uid) == PackageManager.PERMISSION_DENIED) {
        return PackageManager.PERMISSION_DENIED
    }

    // A permission without an app op is decided by the plain check alone.
    val permissionToOp = AppOpsManager.permissionToOp(permission) ?: return PackageManager.PERMISSION_GRANTED

    if (packageName == null) {
        // packageName may be null; fall back to the first package of the UID
        val packages = context.packageManager.getPackagesForUid(uid) ?: return PackageManager.PERMISSION_DENIED

        if (packages.isEmpty()) {
            return PackageManager.PERMISSION_DENIED
        }
        packageName = packages[0]
    }

    val myUid = Process.myUid()
    val myPackage = context.packageName

    // The same-package branch applies only when context.packageName was non-null. After the UID
    // fallback, the null package from context does not equal packages[0], so the
    // noteProxyOpNoThrow path is used.
    val secondMode: Int =
        if (myUid == uid && Objects.equals(myPackage, packageName)) {
            // From API 29 the op is first checked for Binder.getCallingUid(). Only if that gives
            // MODE_ALLOWED is it checked again for this process's UID, with the name from
            // packageNameFor, and any mode other than allowed is kept. A missing AppOpsManager
            // counts as MODE_IGNORED.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                val appOps = context.getSystemService(AppOpsManager::class.java)
                val firstMode = appOps?.checkOpNoThrow(permissionToOp, Binder.getCallingUid(), packageName)
                    ?: AppOpsManager.MODE_IGNORED

                if (firstMode == AppOpsManager.MODE_ALLOWED) {
                    val attributionTag = packageNameFor(context)
                    appOps?.checkOpNoThrow(permissionToOp, uid, attributionTag) ?: AppOpsManager.MODE_IGNORED
                } else firstMode
            } else {
                // Before API 29 the op is noted for packageName through noteProxyOpNoThrow rather
                // than only checked.
                context.getSystemService(AppOpsManager::class.java).noteProxyOpNoThrow(permissionToOp, packageName)
            }
        } else {
            context.getSystemService(AppOpsManager::class.java).noteProxyOpNoThrow(permissionToOp, packageName)
        }
    // -2: permission granted but denied by the app op
    return if (secondMode == AppOpsManager.MODE_ALLOWED) {
        PackageManager.PERMISSION_GRANTED
    } else -2
}

/**
 * Checks whether [rect] contains the point at ([x], [y]), edges included.
 */
fun rectContains(
    rect: Rect,
    x: Float,
    y: Float
): Boolean {
    // Both ranges are closed, so points on the edges count. If left exceeds right or top exceeds
    // bottom, that range is empty and the result is false.
    return x in rect.left..rect.right && y in rect.top..rect.bottom
}

fun EdgeEffect.getDistanceCompat(): Float {
    // Below API 31 no distance is read, and 0f is returned.
    return if (Build.VERSION.SDK_INT >= 31) {
        G1.c_2.b(this)
    } else {
        0f
    }
}

/**
 * Maps a single type bit (1, 2, 4, ..., 512) to its index.
 */
fun indexOfType(type: Int): Int {
    // The index is the bit's position: 64 is 2^6, so it maps to 6. Zero, or a value with several
    // bits set such as 3, throws.
    return when (type) {
        1 -> 0
        2 -> 1
        4 -> 2
        8 -> 3
        16 -> 4
        32 -> 5
        64 -> 6
        128 -> 7
        256 -> 8
        512 -> 9
        else -> throw IllegalArgumentException("type needs to be >= FIRST and <= LAST, type=$type")
    }
}

fun intToBackoffPolicy(value: Int): Int {
    // Codes shift up by one: 0 gives 1 and 1 gives 2, and any other value throws.
    return when (value) {
        0 -> 1
        1 -> 2
        else -> throw IllegalArgumentException("Could not convert $value to BackoffPolicy")
    }
}

fun intToNetworkType(value: Int): Int {
    // 0 to 4 map to 1 to 5. 5 maps to 6 only from API 30 and throws below it, as does any other
    // value.
    return when (value) {
        0 -> 1
        1 -> 2
        2 -> 3
        3 -> 4
        4 -> 5
        else -> if (Build.VERSION.SDK_INT >= 30 && value == 5) {
            6
        } else {
            throw IllegalArgumentException("Could not convert $value to NetworkType")
        }
    }
}

fun intToOutOfQuotaPolicy(value: Int): Int {
    // Applies the same shift by one as intToBackoffPolicy, over two codes.
    return when (value) {
        0 -> 1
        1 -> 2
        else -> throw IllegalArgumentException("Could not convert $value to OutOfQuotaPolicy")
    }
}

fun mapWorkState(value: Int): Int {
    // Accepts 0 to 5 and returns each plus one; anything else throws.
    return when (value) {
        0 -> 1
        1 -> 2
        2 -> 3
        3 -> 4
        4 -> 5
        5 -> 6
        else -> throw IllegalArgumentException("Could not convert $value to State")
    }
}

/**
 * Returns the intercepted continuation when this is a ContinuationImpl, otherwise this unchanged.
 */
fun <T> Continuation<T>.interceptedOrSelf(): Continuation<T> =
    ((this as? ContinuationImpl)?.intercepted() as Continuation<T>?) ?: this

fun EdgeEffect.onPullDistanceCompat(deltaDistance: Float, displacement: Float): Float {
    // From API 31 the return value of G1.c_2.c is passed through.
    return if (Build.VERSION.SDK_INT >= 31) {
        G1.c_2.c(this, deltaDistance, displacement)
    } else {
        // Before API 31 the pull is applied and the whole delta is reported as consumed
        G1.b_2.a(this, deltaDistance, displacement)
        deltaDistance
    }
}

/**
 * Accepts only a top-level JSON object. An array or malformed text raises JSONException, which is
 * rethrown as IOException so callers handle one exception type.
 */
@Throws(IOException::class)
fun parseJsonMap(text: String): HashMap<String, Any?> =
    try {
        jsonObjectToMap(JSONObject(text))
    } catch (e: JSONException) {
        throw IOException(e)
    }

@Throws(IOException::class)
fun toJsonString(value: Any?): String {
    // Primitive values do not need to be constructed with JSONStringer
    if (value == null) {
        return "null"
    }
    if (value is String) {
        return JSONObject.quote(value)
    }
    if (value is Number) {
        try {
            // numberToString rejects non-finite numbers such as NaN with JSONException, which is
            // reported here as IOException.
            return JSONObject.numberToString(value)
        } catch (e: JSONException) {
            throw IOException("Could not serialize number", e)
        }
    }
    if (value is Boolean) {
        return if (value) "true" else "false"
    }

    // Everything else, including Maps and Collections, must be constructed with JSONStringer
    try {
        return JSONStringer().apply { writeJsonValue(value, this) }.toString()
    } catch (e: JSONException) {
        throw IOException("Failed to serialize JSON", e)
    }
}

/**
 * Writes value into dest, recursing so that maps become objects and collections become arrays at
 * any depth, each in its own iteration order. Map keys must be Strings because of the cast. Every
 * other value, null included, is passed to JSONStringer.value.
 */
@Throws(JSONException::class)
fun writeJsonValue(value: Any?, dest: JSONStringer) {
    if (value is Map<*, *>) {
        dest.`object`()
        value.forEach { (k, v) ->
            dest.key(k as String)
            writeJsonValue(v, dest)
        }
        dest.endObject()
    } else if (value is Collection<*>) {
        dest.array()
        value.forEach { writeJsonValue(it, dest) }
        dest.endArray()
    } else {
        dest.value(value)
    }
}

fun stateToInt(state: Int): Int {
    // Returns stateOrdinal(state) unchanged when it is 0 to 5. Any other ordinal throws, with
    // stateName(state) in the message.
    return when (stateOrdinal(state)) {
        0 -> 0
        1 -> 1
        2 -> 2
        3 -> 3
        4 -> 4
        5 -> 5
        else -> throw IllegalArgumentException("Could not convert ${stateName(state)} to int")
    }
}

/**
 * Compares two [Long] values as unsigned.
 */
fun Long.compareUnsigned(other: Long): Int {
    // Flipping the sign bit maps unsigned order onto signed order. -1 becomes Long.MAX_VALUE and 1
    // becomes Long.MIN_VALUE + 1, so -1 compares greater than 1, matching its unsigned value 2^64
    // - 1.
    return (this xor Long.MIN_VALUE).compareTo(other xor Long.MIN_VALUE)
}
