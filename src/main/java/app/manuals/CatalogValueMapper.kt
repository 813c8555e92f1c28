/*
 * Converts one untyped value per call, picking among thirty branches by the kind fixed at
 * construction, so one class can serve as many different single-argument functions. Each branch
 * first casts its input, so a value of the wrong type fails right there. Several branches rebuild
 * an object from a saved list: false or null there marks an absent part, and present parts go
 * through restore functions read from Y0.C_2. Kinds 12 and 26 pack two floats into one long, and
 * kind 11 unpacks it.
 */
package app.manuals

import android.util.Log
import app.billing.ui.KeyComparator
import app.cache.CacheEntry
import com.pelnelia.manualsapp.data.remote.database.catalog.models.Model
import java.util.Locale

/** A group of small functions; [kind] picks the one that [invoke] runs. */
internal class CatalogValueMapper(@JvmField val kind: Int) : (Any?) -> Any? {
    @Suppress("UNCHECKED_CAST")
    override operator fun invoke(value: Any?): Any? {
        // Any kind outside 0 to 28, negative ones included, falls through to the language-tag
        // branch at the end.
        return when (kind) {
            // Zero or a negative timestamp gives false.
            0 -> (value as CacheEntry).timestamp > 0
            1 -> (value as List<Any?>).sortedWith(KeyComparator(3) as Comparator<Any?>)
            2 -> {
                val entry = value as CacheEntry
                entry.value
            }
            3 -> (value as List<Any?>).sortedWith(KeyComparator(4) as Comparator<Any?>)
            // Appends the letter s, so 5 becomes "5s".
            4 -> "${value as Int}s"
            5 -> {
                val model = value as Model
                model.id
            }
            6 -> {
                val builder = value as P9.a_2
                // Registers five named entries on the builder, each with its own
                // DescriptorSupplier kind from 13 to 17; the branch returns Unit.
                P9.a_2.a(builder, "JsonPrimitive", S9.n_2(DescriptorSupplier(13)))
                P9.a_2.a(builder, "JsonNull", S9.n_2(DescriptorSupplier(14)))
                P9.a_2.a(builder, "JsonLiteral", S9.n_2(DescriptorSupplier(15)))
                P9.a_2.a(builder, "JsonObject", S9.n_2(DescriptorSupplier(16)))
                P9.a_2.a(builder, "JsonArray", S9.n_2(DescriptorSupplier(17)))
                Unit
            }
            7 -> {
                val (key, jsonValue) = value as Map.Entry<*, *>
                key as String
                jsonValue as S9.k_2
                // The result is the key as written by T9.w_2.a, then a colon, then the value's
                // toString, with no spaces.
                val quotedString = buildString {
                    T9.w_2.a(key, this)
                }
                "$quotedString:$jsonValue"
            }
            8 -> {
                val byte = value as Byte
                // A Byte is formatted as unsigned two-digit lowercase hex, so 10 gives "0a" and -1
                // gives "ff".
                String.format("%02x", byte)
            }
            9 -> {
                value as List<*>
                Unit
            }
            10 -> {
                value as d1.j
                Unit
            }
            11 -> {
                val packed = (value as u0.b_2).a
                // Both halves NaN mark an unspecified offset.
                if ((packed and 0x7fffffff7fffffffL) != 9205357640488583168L) {
                    // The high 32 bits hold the first float and the low 32 bits hold the second,
                    // which reverses kind 12.
                    x.m_2(
                        Float.fromBits((packed shr 32).toInt()),
                        Float.fromBits((packed and 0xffffffffL).toInt())
                    )
                } else {
                    W.F_2.a
                }
            }
            12 -> {
                val vector = value as x.m_2
                // For example, 1f has bits 0x3F800000 and 2f has bits 0x40000000, giving
                // 0x3F80000040000000. The low mask stops a negative second float's sign extension
                // from overwriting the high half.
                u0.b_2(
                    (vector.a.toRawBits().toLong() shl 32) or
                            (vector.b.toRawBits().toLong() and 0xffffffffL)
                )
            }
            13 -> {
                val placeholder = value as Y0.b_2
                val matches = placeholder is Y0.t_2
                // True for any placeholder that is not a Y0.t_2.
                matches.not()
            }
            14 -> {
                val interval = value as Y0.q_2
                // Writes a half-open interval, for example "[2, 5)".
                buildString {
                    append("[")
                    append(interval.b)
                    append(", ")
                    append(interval.c)
                    append(')')
                }
            }
            15 -> {
                // Destructuring needs at least four elements. Entries 0 to 3 become the four
                // optional parts, and false or null gives null.
                val (style, style2, style3, style4) = value as List<Any?>
                val restore = Y0.C_2.h.c as (Any?) -> Any?

                val a1 = if (style == false || style == null) null else restore(style) as Y0.E_2
                val a2 = if (style2 == false || style2 == null) null else restore(style2) as Y0.E_2
                val a3 = if (style3 == false || style3 == null) null else restore(style3) as Y0.E_2
                val a4 = if (style4 == false || style4 == null) null else restore(style4) as Y0.E_2
                Y0.K_2(a1, a2, a3, a4)
            }
            16 -> {
                val list = value as List<Any?>
                val annotations = list[1]
                val ranges = if (annotations == false || annotations == null) null
                else (Y0.C_2.a.c as (Any?) -> Any?)(annotations) as List<*>
                // A null text makes !! throw NullPointerException, while missing annotations only
                // give null ranges.
                val text = (list[0] as String?)!!
                Y0.g_2(ranges, text)
            }
            17 -> {
                val integer = value as Int
                j1.l(integer)
            }
            18 -> {
                val list = value as List<Float>
                val float = list[0]
                val float2 = list[1]
                j1.p_2(float, float2)
            }
            19 -> {
                val list = value as List<Any>
                val restore = Y0.C_2.q.b
                val firstValue = list[0]
                // Both entries must restore to a value, or !! throws; only the a field of each
                // result is passed on.
                val first = (if (firstValue != null) restore.invoke(firstValue) as k1.o_2 else null)!!
                val secondValue = list[1]
                val second = (if (secondValue != null) restore.invoke(secondValue) as k1.o_2 else null)!!
                j1.q_2(first.a, second.a)
            }
            20 -> {
                val integer = value as Int
                c1.k_2(integer)
            }
            21 -> {
                val float = value as Float
                j1.a_2(float)
            }
            22 -> {
                val list = value as List<Any>
                val start = (list[0] as Int?)!!
                val end = (list[1] as Int?)!!
                Y0.L_2(Y0.D_2.b(start, end))
            }
            23 -> {
                val list = value as List<Any>
                val colorValue = list[0]
                // false selects the constant v0.p_2.g, an Int goes through v0.E_2.c, and null
                // fails at the !! below.
                val color = if (colorValue != null) {
                    if (colorValue == false) {
                        v0.p_2(v0.p_2.g)
                    } else {
                        v0.p_2(v0.E_2.c(colorValue as Int))
                    }
                } else {
                    null
                }
                val packedColor = color!!.a_3
                val offsetValue = list[1]
                val offset = if (offsetValue != null) Y0.C_2.r.b.invoke(offsetValue) as u0.b_2 else null
                val packedOffset = offset!!.a
                val blurRadius = (list[2] as Float?)!!
                // The arguments go in as colour, blur radius, offset, which differs from the saved
                // order of colour, offset, radius.
                v0.G_2(packedColor, blurRadius, packedOffset)
            }
            24 -> {
                // false restores the preset k1.o_2.c. Otherwise entry 0 is the float and entry 1
                // is the unit whose a field is used.
                if (value == false) {
                    k1.o_2(k1.o_2.c)
                } else {
                    val list = value as List<Any>
                    val float = (list[0] as Float?)!!
                    val unitType = (list[1] as k1.p_2?)!!
                    k1.o_2(O5.v0_2.r(unitType.a, float))
                }
            }
            25 -> {
                val list = value as List<Any?>
                val string = (list[0] as String?)!!
                val stylesValue = list[1]
                val styles = if (stylesValue != false && stylesValue != null)
                    (Y0.C_2.i.c as (Any?) -> Any?)(stylesValue) as Y0.K_2 else null
                Y0.l(string, styles)
            }
            26 -> {
                if (value == false) {
                    // Both halves NaN: the unspecified offset.
                    u0.b_2(9205357640488583168L)
                } else {
                    // Packs the two floats into one long the same way as kind 12.
                    val list = value as List<Any?>
                    val offsetX = (list[0] as Float?)!!
                    val offsetY = (list[1] as Float?)!!
                    u0.b_2(
                        (offsetX.toRawBits().toLong() shl 32) or
                                (offsetY.toRawBits().toLong() and 0xffffffffL)
                    )
                }
            }
            27 -> {
                val list = value as List<Any>
                // Capacity is set to the input size. A false or null element makes !! throw rather
                // than being skipped.
                val arrayList = ArrayList<f1.a_2>(list.size)
                for (index in 0 until list.size) {
                    val element = list[index]
                    val locale = if (element == false || element == null) null
                    else (Y0.C_2.t.c as (Any?) -> Any?)(element) as f1.a_2
                    arrayList.add(locale!!)
                }
                f1.b_2(arrayList)
            }
            28 -> {
                val list = value as List<Any>
                val arrayList = ArrayList<Y0.e_2>(list.size)
                for (index in 0 until list.size) {
                    val element = list[index]
                    val range = if (element == false || element == null) null
                    else (Y0.C_2.b.c as (Any?) -> Any?)(element) as Y0.e_2
                    arrayList.add(range!!)
                }
                // Unlike kind 27, this list is returned without a wrapper.
                arrayList
            }
            else -> {
                val languageTag = value as String
                val forLanguageTag = Locale.forLanguageTag(languageTag)
                // forLanguageTag does not throw on bad input; it yields "und" when no language
                // parses, as with "en_US". Only a log line reports this, and the undetermined
                // locale is still returned.
                val isUndetermined = forLanguageTag.toLanguageTag() == "und"
                if (isUndetermined) {
                    Log.e(
                        "Locale",
                        "The language tag $languageTag is not well-formed. Locale is resolved to Undetermined. Note that underscore" +
                                " '_' is not a valid subtag delimiter and must be replaced with '-'."
                    )
                }
                f1.a_2(forLanguageTag)
            }
        }
    }
}
