/*
 * Holds unrelated top-level helpers: Compose-style UI functions that track argument changes by
 * hand, a converter from nested maps and lists into a node tree, stream copying, a font metadata
 * locator, a coroutine starter, and small text, parcel and executor helpers. Each UI function
 * packs a slot per argument into a dirty bitmask, then either emits content or calls Q. It finally
 * gives the composer's scope an object that can rerun it with the same arguments. wrapWithState
 * feeds renderWithState, which relies on rememberViewHolder, and readBytes builds on copyStream.
 * No function here reads or writes mainThread.
 */
package app.manuals.ui2

import A.d_2
import A.i_2

import A8.t_2

import A9.I_2
import A9.L0_2
import A9.P_2
import A9.w_2

import E.s_2
import E.v_2

import K.e_2

import Y0.L_2

import android.content.Context
import android.content.res.Configuration
import android.graphics.drawable.Drawable
import android.os.Parcel
import android.os.Parcelable
import android.view.View
import android.view.inputmethod.ExtractedText

import androidx.compose.ui.platform.AndroidCompositionLocals_androidKt

import c0.X_2
import c0.d0_2
import c0.l0_2
import c0.u_2

import com.pelnelia.manualsapp.data.remote.database.catalog.models.Model

import d3.o_2

import i6.j
import i6.r_2

import java.io.ByteArrayOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.nio.MappedByteBuffer
import java.util.Locale
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit

import k0.h_2

import o.f0_2

import o0.p_2

import p9.c_2

import lorlato.b_2

import v0.E_2

import x9.n_2

@JvmField
var mainThread: Thread? = null

/**
 * Пустой элемент, который рисует [content] в области [modifier].
 */
fun drawOverlay(modifier: p_2, content: c_2, composer: c0.p_2, changed: Int) {
    val composerImpl = composer as u_2
    composerImpl.X(-932836462)
    // Both slots are ORed in without checking changed, so a bit already set there survives:
    // modifier adds 4 or 2 and content adds 32 or 16, depending on the composer's checks on them.
    val dirty = (if (composerImpl.f(modifier)) 4 else 2) or changed or (if (composerImpl.h(content)) 32 else 16)
    // Mask 0x13 keeps bit 0 and the lowest bit of each slot; only the value 18 (both lowest bits
    // set, bit 0 clear) makes the second argument false and sends control to Q.
    if (composerImpl.N(dirty and 1, (dirty and 0x13) != 18)) {
        E.c_2.a(composerImpl, androidx.compose.ui.draw.a_2.a(modifier, content))
    } else {
        composerImpl.Q()
    }
    val scope = composerImpl.r()
    if (scope != null) {
        // Stores an object built from the same modifier, content and the original changed rather
        // than dirty, so a later rerun recomputes the slots.
        scope.d = d_2(modifier, changed, 12, content)
    }
}

fun packIntToLong(intValue: Int): Long {
    val reserved = F0.a_2.p
    // Puts intValue in the high 32 bits with a zero low half, so 3 becomes 12884901888 and -1
    // becomes 0xFFFFFFFF00000000.
    val fhigh = intValue.toLong() shl 32
    val low = 0L and 0xffffffffL
    return fhigh or low
}

/**
 * Builds the action list for an entry and passes it to G8.i_2.a with onDismiss and a lambda built
 * from isLandscape, data and isManualListEmpty. The list always has a first action, an optional
 * share or purchase action, then favorite and report, so it holds 3 or 4 items.
 */
fun showActionSheet(
    isActionPending: Boolean,
    data: B8.d_2?,
    isManualListEmpty: Boolean,
    onOpen: () -> Unit,
    onGoStore: () -> Unit,
    onShareManual: () -> Unit,
    onPurchaseManual: () -> Unit,
    onFavorite: () -> Unit,
    onReport: () -> Unit,
    onDismiss: () -> Unit,
    composer: c0.p_2,
    changed: Int,
) {
    val composerImpl = composer as u_2
    composerImpl.X(-566338801)
    // Each of the ten parameters owns a three-bit slot, bits 1 to 3 for isActionPending up to bits
    // 28 to 30 for onDismiss. A slot already nonzero in changed is kept; otherwise it gets the
    // higher value when the composer's check on the argument returns true, and the lower value
    // otherwise.
    var dirty = if ((changed and 6) == 0) {
        (if (composerImpl.g(isActionPending)) 4 else 2) or changed
    } else {
        changed
    }
    if ((changed and 0x30) == 0) {
        dirty = dirty or (if (composerImpl.f(data)) 32 else 16)
    }
    if ((changed and 0x180) == 0) {
        dirty = dirty or (if (composerImpl.g(isManualListEmpty)) 256 else 128)
    }
    if ((changed and 0xc00) == 0) {
        dirty = dirty or (if (composerImpl.h(onOpen)) 2048 else 1024)
    }
    if ((changed and 0x6000) == 0) {
        dirty = dirty or (if (composerImpl.h(onGoStore)) 16384 else 8192)
    }
    if ((changed and 0x30000) == 0) {
        dirty = dirty or (if (composerImpl.h(onShareManual)) 131072 else 65536)
    }
    if ((changed and 0x180000) == 0) {
        dirty = dirty or (if (composerImpl.h(onPurchaseManual)) 1048576 else 524288)
    }
    if ((changed and 0xc00000) == 0) {
        dirty = dirty or (if (composerImpl.h(onFavorite)) 8388608 else 4194304)
    }
    if ((changed and 0x6000000) == 0) {
        dirty = dirty or (if (composerImpl.h(onReport)) 67108864 else 33554432)
    }
    if ((changed and 0x30000000) == 0) {
        dirty = dirty or (if (composerImpl.h(onDismiss)) 536870912 else 268435456)
    }
    // 0x12492493 keeps bit 0 plus the lowest bit of every slot, and 306783378 is that pattern
    // without bit 0. The list is rebuilt unless bit 0 is clear and every slot has its lowest bit
    // set.
    if (composerImpl.N(dirty and 1, (dirty and 0x12492493) != 306783378)) {
        val isLandscape = o_2.o(composerImpl.j(AndroidCompositionLocals_androidKt.a) as Configuration)
        val items = ArrayList<G8.a_2>()
        // A null data or a null b both count as not in favorites, which selects the first of the
        // two favorite titles below.
        val isInFavorite = data?.b?.g == true
        val type = if (data != null) data.a.type else null
        val empty = c0.o_2.a
        // A null data gives a null type, which counts as not Manual, so a non-empty list picks the
        // go-store action. A Manual type or an empty list picks the open action.
        if (type != b8.a_2.Manual && !isManualListEmpty) {
            composerImpl.V(-1166779274)
            val title = b_2.X(composerImpl, 2131755344)
            // The wrapper lambda is rebuilt only when onGoStore's slot holds its higher value or
            // nothing is stored yet, so an unchanged callback reuses the stored lambda. Every
            // cached lambda below follows the same rule with its own slot mask.
            val callbackChanged = (dirty and 0xe000) == 16384
            var cached = composerImpl.K()
            if (callbackChanged || cached === empty) {
                cached = i_2(onGoStore, 8)
                composerImpl.g0(cached)
            }
            items.add(G8.a_2(2131230904, title, true, cached as () -> Unit))
            composerImpl.p(false)
        } else {
            composerImpl.V(-1167054492)
            val title = b_2.X(composerImpl, 2131755315)
            val callbackChanged = (dirty and 0x1c00) == 2048
            var cached = composerImpl.K()
            if (callbackChanged || cached === empty) {
                cached = i_2(onOpen, 7)
                composerImpl.g0(cached)
            }
            items.add(G8.a_2(2131230891, title, true, cached as () -> Unit))
            composerImpl.p(false)
        }
        // Only the Special type skips this part; a null data also enters. Each V call from here on
        // is matched by a later p(false) in reverse order, and that pairing must stay balanced
        // when branches change.
        if ((if (data != null) data.a.type else null) != b8.a_2.Special) {
            composerImpl.V(1209300307)
            if (data?.b?.h == true) {
                composerImpl.V(-1166349056)
                val title = b_2.X(composerImpl, 2131755398)
                val callbackChanged = (0x70000 and dirty) == 131072
                var cached = composerImpl.K()
                if (callbackChanged || cached === empty) {
                    cached = i_2(onShareManual, 9)
                    composerImpl.g0(cached)
                }
                items.add(G8.a_2(2131230902, title, false, cached as () -> Unit))
                composerImpl.p(false)
            } else {
                composerImpl.V(-1166034995)
                // A null data counts as price 2000, so no purchase action is offered; price 999
                // adds it, while 1000 does not.
                if ((if (data != null) data.a.price else 2000) < 1000) {
                    composerImpl.V(1209314954)
                    val title = b_2.X(composerImpl, 2131755340)
                    val callbackChanged = (0x380000 and dirty) == 1048576
                    var cached = composerImpl.K()
                    if (callbackChanged || cached === empty) {
                        cached = i_2(onPurchaseManual, 10)
                        composerImpl.g0(cached)
                    }
                    items.add(G8.a_2(2131230895, title, false, cached as () -> Unit))
                } else {
                    composerImpl.V(-1169359373)
                }
                composerImpl.p(false)
                composerImpl.p(false)
            }
        } else {
            composerImpl.V(-1169359373)
        }
        composerImpl.p(false)
        // Picks the first title resource when the entry is not in favorites and the second when it
        // is.
        val favoriteTitle = b_2.X(composerImpl, if (!isInFavorite) 2131755054 else 2131755356)
        val favoriteChanged = (0x1c00000 and dirty) == 8388608
        var cachedFavorite = composerImpl.K()
        if (favoriteChanged || cachedFavorite === empty) {
            cachedFavorite = i_2(onFavorite, 11)
            composerImpl.g0(cachedFavorite)
        }
        items.add(G8.a_2(2131230881, favoriteTitle, false, cachedFavorite as () -> Unit))
        val reportTitle = b_2.X(composerImpl, 2131755357)
        val reportChanged = (0xe000000 and dirty) == 67108864
        var cachedReport = composerImpl.K()
        if (reportChanged || cachedReport === empty) {
            cachedReport = i_2(onReport, 12)
            composerImpl.g0(cachedReport)
        }
        items.add(G8.a_2(2131230898, reportTitle, false, cachedReport as () -> Unit))
        // ((dirty shl 3) and 0x70) moves isActionPending's slot from bits 1-3 to bits 4-6. ((dirty
        // shr 15) and 0xe000) moves onDismiss's slot from bits 28-30 to bits 13-15. These match
        // their places as second and fifth arguments of this call.
        G8.i_2.a(
            null,
            isActionPending,
            items,
            false,
            onDismiss,
            h_2.d(-1474395677, t_2(isLandscape, data, isManualListEmpty), composerImpl),
            composerImpl,
            ((dirty shl 3) and 0x70) or 0x30000 or ((dirty shr 15) and 0xe000),
            9
        )
    } else {
        composerImpl.Q()
    }
    val scope = composerImpl.r()
    if (scope != null) {
        // Registers an object built from all eleven inputs, with the original changed rather than
        // dirty, so a rerun recomputes every slot.
        scope.d = A8.u_2(
            isActionPending, data, isManualListEmpty, onOpen, onGoStore, onShareManual,
            onPurchaseManual, onFavorite, onReport, onDismiss, changed
        )
    }
}

/**
 * Карточка модели: изображение и подпись с названием.
 */
fun showModelCard(
    brandId: String,
    model: Model,
    surface: Float,
    isSelected: Boolean,
    onClick: () -> Unit,
    composer: c0.p_2,
    changed: Int,
) {
    val composerImpl = composer as u_2
    composerImpl.X(-1990469324)
    // All five slots are ORed in without checking changed; surface sits in bits 7 to 9 and onClick
    // in bits 13 to 15.
    val dirty = changed or (if (composerImpl.f(brandId)) 4 else 2) or (if (composerImpl.h(model)) 32 else 16) or
            (if (composerImpl.c(surface)) 256 else 128) or (if (composerImpl.g(isSelected)) 2048 else 1024) or
            (if (composerImpl.h(onClick)) 16384 else 8192)
    // 0x2493 keeps bit 0 and the lowest bit of each of the five slots, and 9362 is that pattern
    // without bit 0.
    if (composerImpl.N(dirty and 1, (dirty and 0x2493) != 9362)) {
        val callbackChanged = (0xe000 and dirty) == 16384
        var cached = composerImpl.K()
        if (callbackChanged || cached === c0.o_2.a) {
            cached = i_2(onClick, 14)
            composerImpl.g0(cached)
        }
        val clickHandler = cached as () -> Unit
        val baseModifier = o0.m_2.a
        val sizedModifier = androidx.compose.foundation.layout.c_2.g(
            androidx.compose.foundation.a_2.c(baseModifier, false, null, clickHandler, 15), surface
        )
        val padding = 8f
        val clippedModifier = ba.b_2.h(sizedModifier, e_2.a(padding))
        val textColor = R8.a_2.c
        val rectangleShape = E_2.a
        val backgroundModifier = androidx.compose.foundation.a_2.a(clippedModifier, textColor, rectangleShape)
        val alignment = o0.c_2.C
        val columnPolicy = s_2.a(E.i_2.b, alignment, composerImpl, 48)
        // The column and the inner box repeat one sequence: Z, then k with the constructor when S
        // is true or j0 otherwise, then measure policy, local map, composite key and modifier. The
        // composite key is written only when S is true or the stored value differs. The two
        // p(true) calls at the end pair with the two Z calls, innermost first.
        val compositeKey = composerImpl.T.hashCode()
        val localMap = composerImpl.l()
        val materialized = o0.a_2.c(composerImpl, backgroundModifier)
        val constructor = N0.h_2.b
        composerImpl.Z()
        if (composerImpl.S) {
            composerImpl.k(constructor)
        } else {
            composerImpl.j0()
        }
        val setMeasurePolicy = N0.h_2.e
        c0.b_2.x(composerImpl, columnPolicy, setMeasurePolicy)
        val setLocalMap = N0.h_2.d
        c0.b_2.x(composerImpl, localMap, setLocalMap)
        val setCompositeKey = N0.h_2.f
        if (composerImpl.S || composerImpl.K() != compositeKey) {
            f6.e_2.s(compositeKey, composerImpl, compositeKey, setCompositeKey)
        }
        val setModifier = N0.h_2.c
        c0.b_2.x(composerImpl, materialized, setModifier)
        val imageModifier = v_2.a()
        val imageUrl = model.imageUrl
        val name = model.name
        // ((dirty shl 15) and 0xe000000) moves isSelected's slot from bits 10-12 to bits 25-27 of
        // this call's flags.
        android.support.v4.media.session.a_2.b(
            imageModifier, null, 0L, L0.i_2.a, name, imageUrl, 512, 512, isSelected, false, composerImpl,
            ((dirty shl 15) and 0xe000000) or 0xd80c00, 518
        )
        b_2.b(6, 0, R8.a_2.e, composerImpl)
        val labelModifier = androidx.compose.foundation.layout.a_2.i(
            androidx.compose.foundation.a_2.a(
                androidx.compose.foundation.layout.c_2.c(
                    androidx.compose.foundation.layout.c_2.b(baseModifier, 1.0f), 45f
                ),
                R8.a_2.f,
                rectangleShape
            ),
            4f,
            padding
        )
        val boxPolicy = E.o_2.d(o0.c_2.e, false)
        val boxKey = composerImpl.T.hashCode()
        val boxLocalMap = composerImpl.l()
        val boxMaterialized = o0.a_2.c(composerImpl, labelModifier)
        composerImpl.Z()
        if (composerImpl.S) {
            composerImpl.k(constructor)
        } else {
            composerImpl.j0()
        }
        c0.b_2.x(composerImpl, boxPolicy, setMeasurePolicy)
        c0.b_2.x(composerImpl, boxLocalMap, setLocalMap)
        if (composerImpl.S || composerImpl.K() != boxKey) {
            f6.e_2.s(boxKey, composerImpl, boxKey, setCompositeKey)
        }
        c0.b_2.x(composerImpl, boxMaterialized, setModifier)
        val textModifier = androidx.compose.foundation.layout.c_2.b(baseModifier, 1.0f)
        val text: String
        // Other brands show only the upper-cased name. For this brand, the upper-cased name is
        // followed by " - (", the f3.b_2.f result for brandName, and ")". Locale.ROOT keeps
        // upper-casing independent of the device language.
        if (brandId != "motoschinas") {
            text = model.name.uppercase(Locale.ROOT)
        } else {
            val upperName = model.name.uppercase(Locale.ROOT)
            text = s2.a_2.r(upperName, " - (", f3.b_2.f(model.brandName), ")")
        }
        q3.e_2.c(text, textModifier, 2, textColor, 3, true, composerImpl, 200112, 0)
        composerImpl.p(true)
        composerImpl.p(true)
    } else {
        composerImpl.Q()
    }
    val scope = composerImpl.r()
    if (scope != null) {
        scope.d = C8.b_2(brandId, model, surface, isSelected, onClick, changed, 0)
    }
}

/**
 * Converts a value built from maps, lists, strings, numbers and booleans into a node carrying
 * priority. For example, a map with ".value" to "x" and ".priority" to 2 becomes a string node for
 * "x" whose priority is parsed from 2.
 */
fun parseNode(data: Any?, priority: r_2?): r_2 {
    var data = data
    var priority = priority
    try {
        // A map may wrap its real payload: ".priority" replaces the priority argument, and
        // ".value" replaces data, which is then dispatched by type below.
        if (data is Map<*, *>) {
            val map : Map<*,*> = data as Map<*, *>
            if (map.containsKey(".priority")) {
                val rawPriority: Any? =
                    map.get(".priority")
                priority = ba.b_2.q(null, rawPriority)
            }
            if (map.containsKey(".value")) {
                data = map.get(".value")
            }
        }
        if (data == null) {
            return j.e
        } else if (data is String) {
            val value: String = data
            return i6.v_2(value, priority)
        } else if (data is Long) {
            val value: Long = data
            return i6.o_2(value, priority)
        } else if (data is Int) {
            val value: Int = data
            return i6.o_2(value.toLong(), priority)
        } else if (data is Double) {
            val value: Double = data
            return i6.i_2(value, priority)
        } else if (data is Boolean) {
            val value: Boolean = data
            return i6.a_2(value, priority)
        } else if (data is Map<*, *> || data is List<*>) {
            var children : HashMap<i6.c_2, r_2>
            if (data is Map<*, *>) {
                // This cast is unchecked, so a non-String key fails only when iterated as String
                // below; the resulting ClassCastException is wrapped by the outer catch.
                val map : Map<String, Any?> = data as Map<String, Any?>
                if (map.containsKey(".sv")) {
                    return i6.h_2(map, priority)
                }
                children = HashMap<i6.c_2, r_2>(map.size)
                val keys: Set<String> = map.keys
                for (key in keys) {
                    // Dot-prefixed keys such as ".priority" never become children. Each child is
                    // parsed with priority j.e, and children for which isEmpty() is true are
                    // dropped.
                    if (!key.startsWith(".")) {
                        val childNode = parseNode(map.get(key) , j.e)
                        if (!childNode.isEmpty()) {
                            children[i6.c_2.b(key)] = childNode
                        }
                    }
                }
            } else {
                val list: List<*> = data as List<*>
                children = HashMap<i6.c_2, r_2>(list.size)
                for (i in list.indices) {
                    // List elements are keyed by their index as text, so listOf("a", "b") gives
                    // children under "0" and "1".
                    val key  = i.toString()
                    val childNode = parseNode(list[i], j.e)
                    if (!childNode.isEmpty()) {
                        children[i6.c_2.b(key)] = childNode
                    }
                }
            }
            // When no child survives, the result is j.e and the priority argument is discarded.
            if (children.isEmpty()) {
                return j.e
            } else {
                val comparator = i6.f_2.d
                // Для небольшого числа детей — одна структура, для большого — другая.
                val childIndex = if (children.size < 25) X5.b_2.C(ArrayList(children.keys), children, comparator)
                else S2.h_2.k(ArrayList(children.keys), children, comparator)
                return i6.f_2(childIndex, priority)
            }
        } else {
            throw V5.c_2("Failed to parse node with class " + data.javaClass.toString())
        }
    } catch (cce: ClassCastException) {
        // Any ClassCastException from the casts above is rethrown as V5.c_2 with the original as
        // its cause.
        throw V5.c_2("Failed to parse node", cce)
    }
}

fun wrapWithState(modifier: p_2, state: k0.c_2, composer: c0.p_2, changed: Int) {
    val composerImpl = composer as u_2
    composerImpl.X(2064964257)
    var dirty = if ((changed and 6) == 0) {
        (if (composerImpl.f(modifier)) 4 else 2) or changed
    } else {
        changed
    }
    if ((changed and 0x30) == 0) {
        dirty = dirty or (if (composerImpl.h(state)) 32 else 16)
    }
    if (composerImpl.N(dirty and 1, (dirty and 0x13) != 18)) {
        // Modifier's slot stays in bits 1-3, 0x30 fills the second slot for the fixed null
        // argument, and state's slot moves from bits 4-6 to bits 7-9, the third slot of
        // renderWithState.
        renderWithState(modifier, state, composerImpl, ((dirty shl 3) and 0x380) or ((dirty and 0xe) or 0x30))
    } else {
        composerImpl.Q()
    }
    val scope = composerImpl.r()
    if (scope != null) {
        scope.d = Q.h_2(modifier, state, changed, 1)
    }
}

/** Запоминает состояние и держатель вью, затем показывает [state] в области [modifier]. */
fun renderWithState(modifier: p_2, state: k0.c_2, composer: c0.p_2, changed: Int) {
    val composerImpl = composer as u_2
    composerImpl.X(771959668)
    var dirty = if ((changed and 6) == 0) {
        (if (composerImpl.f(modifier)) 4 else 2) or changed
    } else {
        changed
    }
    if ((changed and 0x30) == 0) {
        // The second slot comes from a constant null, so only the composer's check on null decides
        // it.
        dirty = dirty or (if (composerImpl.h(null)) 32 else 16)
    }
    if ((changed and 0x180) == 0) {
        dirty = dirty or (if (composerImpl.h(state)) 256 else 128)
    }
    // 0x93 keeps bit 0 and the lowest bit of the three slots, and 146 is that pattern without bit
    // 0.
    if (composerImpl.N(dirty and 1, (dirty and 0x93) != 146)) {
        var cachedState = composerImpl.K()
        val empty = c0.o_2.a
        // The state and the callback are created only when nothing is stored yet, so both survive
        // reruns and the callback always refers to the first ownerState.
        if (cachedState === empty) {
            val policy = X_2.c
            val newState = l0_2(null, policy)
            composerImpl.g0(newState)
            cachedState = newState
        }
        val ownerState = cachedState as d0_2
        var cachedCallback = composerImpl.K()
        if (cachedCallback === empty) {
            cachedCallback = D8.d_2(ownerState, 18)
            composerImpl.g0(cachedCallback)
        }
        // The holder is built from the current view and the callback, then passed to c0.b_2.a with
        // a lambda capturing modifier, ownerState and state.
        val viewHolder = rememberViewHolder(cachedCallback as () -> Unit, composerImpl, 0)
        c0.b_2.a(
            S.g_2.b.a(viewHolder),
            h_2.d(-291176396, Q.i_2(modifier, ownerState, state), composerImpl),
            composerImpl,
            56
        )
    } else {
        composerImpl.Q()
    }
    val scope = composerImpl.r()
    if (scope != null) {
        scope.d = Q.h_2(modifier, state, changed, 0)
    }
}

/**
 * An alpha of exactly 1f returns the same object; any other value, including values above 1 or
 * NaN, goes through androidx.compose.ui.graphics.a_2.c.
 */
fun applyAlpha(color: p_2 , alpha: Float): p_2 {
    return if (alpha == 1f) color else androidx.compose.ui.graphics.a_2.c(color, alpha, 0.0f, null, 520187)
}

/**
 * Nulls sort first. Identical references, including two nulls, give 0; (null, x) gives -1 and (x,
 * null) gives 1; otherwise a.compareTo(b) decides.
 */
fun compareNullable(a: Comparable<Any>?, b: Comparable<Any>?): Int =
    when {
        a === b -> 0
        a == null -> -1
        b == null -> 1
        else -> a.compareTo(b)
    }

/**
 * Copies through an 8 KiB buffer until read returns a negative value and returns the byte total.
 * Reads may return fewer bytes than the buffer, and each count is written exactly. Neither stream
 * is closed or flushed.
 */
fun InputStream.copyStream(outputStream: OutputStream,): Long {
    val buffer = ByteArray(8 * 1024)
    var read = this.read(buffer)
    var size = 0L
    while (read >= 0) {
        outputStream.write(buffer, 0, read)
        size += read
        read = this.read(buffer)
    }

    return size
}

fun loadDrawable(context: Context, id: Int): Drawable? = f0_2.b().c(context, id)

/**
 * With zero core threads and an unbounded LinkedBlockingQueue, the pool never grows past one
 * worker, so tasks run one at a time in submission order. The worker ends after 30 idle seconds,
 * and a later task starts a new one.
 */
fun createIidExecutor(): ThreadPoolExecutor {
    return ThreadPoolExecutor(
        /* corePoolSize= */ 0,
        /* maximumPoolSize= */ 1,
        /* keepAliveTime= */ 30L,
        /* unit= */ TimeUnit.SECONDS,
        /* workQueue= */ LinkedBlockingQueue(),
        N4.a_2("firebase-iid-executor", 0)
    )
}

/**
 * Reads the View from the composition local; a different view or an empty slot creates a new Q.g_2
 * bound to update.
 */
fun rememberViewHolder(update: () -> Unit, composer: c0.p_2, changed: Int): Q.g_2 {
    val localView = AndroidCompositionLocals_androidKt.f
    val composerImpl = composer as u_2
    val view = composerImpl.j(localView) as View
    val viewChanged = composerImpl.f(view)
    var cached = composerImpl.K()
    val empty = c0.o_2.a
    if (viewChanged || cached === empty) {
        cached = Q.g_2(view, null, update)
        composerImpl.g0(cached)
    }
    val viewHolder = cached as Q.g_2
    val holderChanged = composerImpl.h(viewHolder)
    var cachedEffect = composerImpl.K()
    // The Q.a_2 object is rebuilt whenever the holder changes, then registered through c0.b_2.d
    // with the holder as key.
    if (holderChanged || cachedEffect === empty) {
        cachedEffect = Q.a_2(viewHolder, 3)
        composerImpl.g0(cachedEffect)
    }
    c0.b_2.d(viewHolder, cachedEffect as c_2, composerImpl)
    return viewHolder
}

/**
 * Находит в таблице шрифта нужный блок метаданных и возвращает его корень.
 *
 * @throws IOException если буфер не содержит нужных данных
 */
@Throws(IOException::class)
fun MappedByteBuffer.readFontMetadata(): a2.b_2 {
    // duplicate() gives its own position and byte order over the same content, so the caller's
    // mapped buffer keeps its position and order.
    val buffer: ByteBuffer = duplicate()
    buffer.order(ByteOrder.BIG_ENDIAN)

    val MAX_TABLES = 100

    // Skips the 4-byte sfntVersion of the OpenType header. numTables is read as unsigned 16-bit,
    // and values above 100 are rejected before the directory is read.
    buffer.position(buffer.position() + 4)
    val numTables = buffer.short.toInt() and 0xffff
    if (numTables > MAX_TABLES) {
        throw IOException("Cannot read metadata.")
    }

    // Skips searchRange, entrySelector and rangeShift, two bytes each, landing on the first
    // 16-byte table record.
    buffer.position(buffer.position() + 6)

    var localesTable = -1L
    for (i in 0 until numTables) {
        val tag: Int = buffer.int
        buffer.position(buffer.position() + 4) // Пропустить контрольную сумму.
        // Read as unsigned 32-bit, so offsets above Int.MAX_VALUE stay positive.
        val offset: Long = buffer.int.toLong() and 0xffffffffL
        buffer.position(buffer.position() + 4) // Пропустить длину.

        // Тег 'meta'.
        if (1835365473 == tag) {
            localesTable = offset
            break
        }
    }

    if (localesTable != -1L) {
        // Moves to the table's absolute offset; with position 60 and offset 400 the step is 340,
        // landing at 400.
        var start = (localesTable - buffer.position()).toInt()
        buffer.position(buffer.position() + start)
        // Skips three 4-byte header fields of the meta table to reach its data map count.
        buffer.position(buffer.position() + 12)
        val bindListCount = buffer.int.toLong() and 0xffffffffL
        // Each data map is three ints: the tag in labeled, an offset in encoding relative to the
        // meta table start, and language, which is read only to advance.
        for (i in 0 until bindListCount) {
            val labeled = buffer.int
            val encoding = buffer.int.toLong() and 0xffffffffL
            val language = buffer.int
            // Теги 'Emji' и 'emji'.
            if (1164798569 == labeled || 1701669481 == labeled) {
                buffer.position((encoding + localesTable).toInt())
                val table = a2.b_2()
                // From here the buffer is little-endian. The first int is the offset to the root,
                // and b is the root minus the int stored at the root. For example, data at 1000
                // holding 12 gives a root at 1012, and an int of 6 there gives b = 1006.
                buffer.order(ByteOrder.LITTLE_ENDIAN)
                val rootOffset = buffer.getInt(buffer.position())
                val rootPosition = buffer.position() + rootOffset
                // The returned table keeps the same duplicate, now little-endian, and c is the
                // short read at b.
                table.d = buffer
                table.a = rootPosition
                table.b = rootPosition - buffer.getInt(rootPosition)
                table.c = (table.d as ByteBuffer).getShort(table.b)
                return table
            }
        }
    }

    // Reached when no meta record exists or none of its data maps carries either tag.
    throw IOException("Cannot read metadata.")
}

/**
 * Presizes the output to DEFAULT_BUFFER_SIZE (8192) or available(), whichever is larger, then
 * copies the rest of the stream; the input stays open.
 */
fun InputStream.readBytes(): ByteArray {
    val buffer: ByteArrayOutputStream = ByteArrayOutputStream(
        maxOf(DEFAULT_BUFFER_SIZE, this.available())
    )
    this.copyStream(buffer)
    return buffer.toByteArray()
}

/**
 * Запускает [block] без диспетчеризации и возвращает его результат либо признак приостановки.
 * Если [rethrowTimeout] ложно, таймаут этой же корутины не выбрасывается, а возвращается результат.
 */
fun runCoroutine(coroutine: F9.r_2, rethrowTimeout: Boolean, receiver: F9.r_2, block: p9.e_2): Any? {
    var result: Any? = try {
        // A block that is i9.a_2 is invoked directly with receiver and coroutine; any other block
        // goes through a.a_2.E.
        if (block !is i9.a_2) {
            a.a_2.E(block, receiver, coroutine)
        } else {
            block.invoke(receiver, coroutine)
        }
    } catch (dispatchException: P_2) {
        val cause = dispatchException.a
        coroutine.K(w_2(false, cause))
        throw cause
    } catch (e: Throwable) {
        w_2(false, e)
    }
    val suspended = h9.a_2.COROUTINE_SUSPENDED
    // A suspended result is returned as the marker. Otherwise L maps the result to a state, and a
    // state of I_2.e also falls through to returning the marker.
    if (result !== suspended) {
        val state = coroutine.L(result)
        if (state !== I_2.e) {
            coroutine.b0()
            // A w_2 state throws its a, except when rethrowTimeout is false and a is an L0_2 whose
            // a is this coroutine. In that case the block's own result is returned, or that
            // result's a is thrown when the result is itself a w_2.
            if (state is w_2) {
                if (!rethrowTimeout) {
                    val cause = state.a
                    if (cause is L0_2 && cause.a === coroutine) {
                        if (result is w_2) {
                            throw result.a
                        }
                        return result
                    }
                }
                throw state.a
            }
            // Any other state is passed through I_2.E to give the returned value.
            result = I_2.E(state)
            return result
        }
    }
    return suspended
}

fun toExtractedText(value: d1.v_2): ExtractedText {
    val extracted = ExtractedText()
    val text = value.a.b
    extracted.text = text
    // Reports the whole text: start 0, partialEndOffset at its length, and partialStartOffset -1,
    // which ExtractedText uses to mark a full-text report rather than a partial change.
    extracted.startOffset = 0
    extracted.partialEndOffset = text.length
    extracted.partialStartOffset = -1
    val selection = value.b
    extracted.selectionStart = L_2.f(selection)
    extracted.selectionEnd = L_2.e(selection)
    // Однострочный текст, если нет перевода строки.
    extracted.flags = if (!n_2.R(value.a.b, '\n')) 1 else 0
    return extracted
}

/**
 * Writes a presence marker before the contents: 1 followed by writeToParcel with flags 0, or just
 * 0 for null. A reader must read the int first and read the object only when it is 1.
 */
fun writeParcelable(parcel: Parcel, parcelable: Parcelable?) {
    if (parcelable != null) {
        parcel.writeInt(1)
        parcelable.writeToParcel(parcel, 0)
        return
    }
    parcel.writeInt(0)
}
