/*
 * Builds card, button and provider-wrapper UI functions on a composer object, alongside standalone
 * helpers for reflection proxies, scroll and layout constraints, resource closing, ViewModel
 * creation, text style flags, view lookup, priority validation, string interleaving and box
 * geometry. Each UI function casts its composer to c0.u_2, folds its `changed` argument and
 * per-parameter results into a `dirty` bit set, then either emits its layout or takes the Q()
 * branch, and finally gives the scope from r() a value built from its own arguments. Stored
 * objects are read back with K() and replaced through g0() only when the read returns the c0.o_2.a
 * marker or an input is flagged.
 */
package app.widgets

import android.content.Context
import android.content.ContextWrapper
import android.graphics.Matrix
import android.graphics.Point
import android.graphics.Rect
import android.graphics.RectF
import android.view.View
import android.view.ViewParent
import androidx.compose.foundation.layout.LayoutWeightElement
import androidx.compose.ui.platform.LocalContext
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras
import app.cards.CardType
import com.google.android.gms.internal.mlkit_vision_text_bundled_common.zbaaj
import com.google.android.gms.internal.mlkit_vision_text_bundled_common.zbpb
import java.io.Closeable
import java.lang.reflect.InvocationHandler
import java.lang.reflect.Proxy
import kotlin.reflect.KClass

/**
 * Lays out a row holding an optional picture and a weighted text column. The picture comes from
 * urlImage when it is non-empty, falls back to a fixed drawable only for TRAINING_LINKS cards, and
 * is left out otherwise.
 */
fun ImageCard(
    cardType: CardType,
    title: String,
    aspectRatio: Float,
    urlImage: String,
    exerciseCount: Int,
    isImageAvailable: Boolean,
    composer: c0.p_2,
    changed: Int
) {
    // The cast throws ClassCastException for any other composer implementation; every UI function
    // here does the same.
    val composerImpl = composer as c0.u_2
    composerImpl.X(-1759141459)
    // Bit flags recording which arguments changed since the last composition
    val dirty = (if ((changed and 6) == 0) changed or (if (composerImpl.d(cardType.ordinal)) 4 else 2) else changed) or
            (if (composerImpl.f(title)) 32 else 16) or
            (if (composerImpl.c(aspectRatio)) 256 else 128) or
            (if (composerImpl.f(urlImage)) 2048 else 1024) or
            (if (composerImpl.d(exerciseCount)) 16384 else 8192) or
            (if (composerImpl.g(isImageAvailable)) 131072 else 65536)
    // Each argument adds either its true bit (4, 32, 256, 2048, 16384, 131072) or its false bit
    // (2, 16, 128, 1024, 8192, 65536). The mask 0x12493 keeps bit 0 plus the false bits, and
    // equals 74898 (0x12492) only when bit 0 is clear and every argument gave its false bit, so
    // only that case passes false to N and ends in Q().
    if (composerImpl.N(dirty and 1, (0x12493 and dirty) != 74898)) {
        val modifier = o0.m_2.a
        val rowModifier = androidx.compose.foundation.layout.c_2.b(modifier, 1.0f)
        val rowPolicy = E.U_2.a(E.i_2.g(8f), o0.c_2.A, composerImpl, 54)
        val rowHash = composerImpl.T.hashCode()
        val rowLocalMap = composerImpl.l()
        val rowMaterialized = o0.a_2.c(composerImpl, rowModifier)
        val constructor = N0.h_2.b
        // S picks between k(constructor) and j0(); every nested layout in this file repeats Z,
        // then k or j0, then the setters in this same order.
        composerImpl.Z()
        if (composerImpl.S) {
            composerImpl.k(constructor)
        } else {
            composerImpl.j0()
        }
        val setMeasurePolicy = N0.h_2.e
        c0.b_2.x(composerImpl, rowPolicy, setMeasurePolicy)
        val setLocalMap = N0.h_2.d
        c0.b_2.x(composerImpl, rowLocalMap, setLocalMap)
        val setCompositeKeyHash = N0.h_2.f
        // The hash setter runs when S is set or when the value read back by K() differs from
        // rowHash, so an unchanged hash is not written again.
        if (composerImpl.S || composerImpl.K() != rowHash) {
            f6.e_2.s(rowHash, composerImpl, rowHash, setCompositeKeyHash)
        }
        val setModifier = N0.h_2.c
        c0.b_2.x(composerImpl, rowMaterialized, setModifier)
        val length = urlImage.length
        val backgroundShape = v0.E_2.a
        // imageScale (L0.i_2.a) is shared by the SPECIAL image and the fallback icon; other card
        // types with a URL get L0.i_2.b instead.
        val imageScale = L0.i_2.a
        // Any length above zero takes the image branch; an empty urlImage falls through to the
        // icon-or-nothing branch.
        if (length > 0) {
            composerImpl.V(460731072)
            // The packed flag moves title's bits (16/32) left by 9 into 0xe000 and urlImage's bits
            // (1024/2048) left by 6 into 0x70000, then adds 0x6d80000; e.g. dirty with 32 and 2048
            // set gives 0x4000 | 0x20000 | 0x6d80000 = 0x6da4000.
            android.support.v4.media.session.a_2.b(
                androidx.compose.foundation.a_2.a(
                    withGraphicsLayer(androidx.compose.foundation.layout.c_2.g(modifier, aspectRatio), K.e_2.a),
                    R8.a_2.f,
                    backgroundShape
                ),
                null,
                0L,
                if (cardType != CardType.SPECIAL) L0.i_2.b else imageScale,
                title,
                urlImage,
                256,
                256,
                true,
                false,
                composerImpl,
                ((dirty shl 9) and 0xe000) or 0x6d80000 or ((dirty shl 6) and 0x70000),
                518
            )
            // Each branch pairs its V(...) call with exactly one p(false), so both arms leave the
            // same nesting.
            composerImpl.p(false)
        } else {
            // With no URL, only TRAINING_LINKS cards draw drawable 2131230907; every other type
            // only calls V(459173105) before the shared p(false).
            if (cardType == CardType.TRAINING_LINKS) {
                composerImpl.V(461311020)
                val iconModifier = androidx.compose.foundation.a_2.a(
                    withGraphicsLayer(androidx.compose.foundation.layout.c_2.g(modifier, aspectRatio), K.e_2.a),
                    R8.a_2.f,
                    backgroundShape
                )
                d3.k_2.b(q3.e_2.A(2131230907, composerImpl, 0), null, iconModifier, null, imageScale, 0.0f, composerImpl, 24624, 104)
            } else {
                composerImpl.V(459173105)
            }
            composerImpl.p(false)
        }
        if (!(1.0f > 0.0)) {
            F.a_2.a("invalid weight; must be greater than zero")
        }
        // Weight 1.0 with fill set to true lets the text column take the row's remaining space
        // after the image.
        val weightModifier = LayoutWeightElement(1.0f, true)
        val columnPolicy = E.s_2.a(E.i_2.b, o0.c_2.B, composerImpl, 0)
        val columnHash = composerImpl.T.hashCode()
        val columnLocalMap = composerImpl.l()
        val columnMaterialized = o0.a_2.c(composerImpl, weightModifier)
        composerImpl.Z()
        if (composerImpl.S) {
            composerImpl.k(constructor)
        } else {
            composerImpl.j0()
        }
        c0.b_2.x(composerImpl, columnPolicy, setMeasurePolicy)
        c0.b_2.x(composerImpl, columnLocalMap, setLocalMap)
        if (composerImpl.S || composerImpl.K() != columnHash) {
            f6.e_2.s(columnHash, composerImpl, columnHash, setCompositeKeyHash)
        }
        c0.b_2.x(composerImpl, columnMaterialized, setModifier)
        val ordinal = cardType.ordinal
        val text: String
        // Ordinals 0 and 1 show the title itself and ordinals 2 to 5 each map to one string
        // resource; a CardType with ordinal 6 or more calls V and p and then reaches the throw.
        if (ordinal != 0 && ordinal != 1) {
            text = when (ordinal) {
                2 -> s2.a_2.i(composerImpl, 61320489, 2131755180, composerImpl, false)
                3 -> s2.a_2.i(composerImpl, 61323111, 2131755204, composerImpl, false)
                4 -> s2.a_2.i(composerImpl, 61325737, 2131755345, composerImpl, false)
                5 -> s2.a_2.i(composerImpl, 61317646, 2131755467, composerImpl, false)
                else -> {
                    composerImpl.V(61313045)
                    composerImpl.p(false)
                    throw A9.x_2()
                }
            }
        } else {
            composerImpl.V(61315692)
            composerImpl.p(false)
            text = title
        }
        r7.b_2.e(text, null, 1, 0L, null, composerImpl, 384, 26)
        val subtitle: String
        // When isImageAvailable is true the subtitle is a fixed string; otherwise resource
        // 2131755284 is formatted with exerciseCount as its only argument.
        if (isImageAvailable) {
            subtitle = s2.a_2.i(composerImpl, 61330568, 2131755216, composerImpl, false)
        } else {
            composerImpl.V(61332350)
            subtitle = r7.b_2.W(2131755284, arrayOf<Any>(exerciseCount), composerImpl)
            composerImpl.p(false)
        }
        q3.e_2.c(subtitle, null, 0, 0L, 0, false, composerImpl, 0, 62)
        // These two p(true) calls match, innermost first, the column's and then the row's Z()
        // calls above.
        composerImpl.p(true)
        composerImpl.p(true)
    } else {
        composerImpl.Q()
    }
    // The scope may be null; when present, its d field receives an A8.v_2 built from the original
    // arguments and the incoming `changed`, not `dirty`.
    val scope = composerImpl.r()
    if (scope != null) {
        scope.d = A8.v_2(cardType, title, aspectRatio, urlImage, exerciseCount, isImageAvailable, changed)
    }
}

/**
 * Draws a clickable square of side `size` with rounded corners, holding an icon, a spacer call and
 * a boxed label.
 */
fun ActionButton(size: Float, onClick: () -> Unit, composer: c0.p_2, changed: Int) {
    val composerImpl = composer as c0.u_2
    composerImpl.X(-1157065516)
    // Mask 0x13 keeps bit 0 and the false bits of size (2) and onClick (16); the body is skipped
    // only when the result is exactly 18.
    val dirty = (if (composerImpl.c(size)) 4 else 2) or changed or (if (composerImpl.h(onClick)) 32 else 16)
    if (composerImpl.N(dirty and 1, (dirty and 0x13) != 18)) {
        // Bits 4-6 equal exactly 32 when onClick's check reported true; then, or on the first
        // pass, a new A.i_2 wrapper is stored, and the stored one is reused otherwise.
        val onClickChanged = (dirty and 0x70) == 32
        var clickHandler = composerImpl.K()
        if (onClickChanged || clickHandler == c0.o_2.a) {
            clickHandler = A.i_2(onClick, 15)
            composerImpl.g0(clickHandler)
        }
        val modifier = o0.m_2.a
        val sizedModifier = androidx.compose.foundation.layout.c_2.g(
            androidx.compose.foundation.a_2.c(modifier, false, null, clickHandler as () -> Unit, 15),
            size
        )
        // The same 8f both rounds the outer shape and is passed as the last argument of the label
        // box modifier below.
        val cornerRadius = 8f
        val shapedModifier = withGraphicsLayer(sizedModifier, K.e_2.a(cornerRadius))
        val backgroundColor = R8.a_2.e
        val backgroundModifier = androidx.compose.foundation.a_2.a(shapedModifier, backgroundColor, v0.E_2.a)
        val columnPolicy = E.s_2.a(E.i_2.b, o0.c_2.C, composerImpl, 48)
        val columnHash = composerImpl.T.hashCode()
        val columnLocalMap = composerImpl.l()
        val columnMaterialized = o0.a_2.c(composerImpl, backgroundModifier)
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
        c0.b_2.x(composerImpl, columnLocalMap, setLocalMap)
        val setCompositeKeyHash = N0.h_2.f
        if (composerImpl.S || composerImpl.K() != columnHash) {
            f6.e_2.s(columnHash, composerImpl, columnHash, setCompositeKeyHash)
        }
        val setModifier = N0.h_2.c
        c0.b_2.x(composerImpl, columnMaterialized, setModifier)
        val iconModifier = E.v_2.a()
        d3.k_2.b(
            q3.e_2.A(2131230907, composerImpl, 0),
            r7.b_2.X(composerImpl, 2131755467),
            iconModifier,
            null,
            L0.i_2.a,
            0.0f,
            composerImpl,
            24576,
            104
        )
        r7.b_2.b(6, 0, backgroundColor, composerImpl)
        val labelBoxModifier = androidx.compose.foundation.layout.a_2.i(
            androidx.compose.foundation.layout.c_2.c(androidx.compose.foundation.layout.c_2.b(modifier, 1.0f), 45f),
            4f,
            cornerRadius
        )
        val boxPolicy = E.o_2.d(o0.c_2.e, false)
        val boxHash = composerImpl.T.hashCode()
        val boxLocalMap = composerImpl.l()
        val boxMaterialized = o0.a_2.c(composerImpl, labelBoxModifier)
        composerImpl.Z()
        if (composerImpl.S) {
            composerImpl.k(constructor)
        } else {
            composerImpl.j0()
        }
        c0.b_2.x(composerImpl, boxPolicy, setMeasurePolicy)
        c0.b_2.x(composerImpl, boxLocalMap, setLocalMap)
        if (composerImpl.S || composerImpl.K() != boxHash) {
            f6.e_2.s(boxHash, composerImpl, boxHash, setCompositeKeyHash)
        }
        c0.b_2.x(composerImpl, boxMaterialized, setModifier)
        val labelModifier = androidx.compose.foundation.layout.c_2.b(modifier, 1.0f)
        // The icon's description and the label both use string 2131755467, the same id ImageCard
        // shows for ordinal 5.
        q3.e_2.c(r7.b_2.X(composerImpl, 2131755467), labelModifier, 1, R8.a_2.c, 3, true, composerImpl, 200112, 0)
        composerImpl.p(true)
        composerImpl.p(true)
    } else {
        composerImpl.Q()
    }
    val scope = composerImpl.r()
    if (scope != null) {
        // The restart value is built from size, onClick and the original `changed`.
        scope.d = C8.c_2(size, onClick, changed)
    }
}

/**
 * Creates a state holder on the first pass and a handler built from it, puts values from S.g_2.b
 * and S.g_2.a into a providers array, and passes that with a k0.h_2.d wrapper around `content` to
 * c0.b_2.b.
 */
fun ContentWithProviders(modifier: o0.p_2, content: k0.c_2, composer: c0.p_2, changed: Int) {
    val composerImpl = composer as c0.u_2
    composerImpl.X(790527681)
    // A parameter is checked only when the caller left its bits clear (mask 6 for modifier, 0x30
    // for content); otherwise the caller's bits are kept as they are.
    var dirty = if ((changed and 6) == 0) (if (composerImpl.f(modifier)) 4 else 2) or changed else changed
    if ((changed and 0x30) == 0) {
        dirty = dirty or (if (composerImpl.h(content)) 32 else 16)
    }
    if (composerImpl.N(dirty and 1, (dirty and 0x13) != 18)) {
        var state = composerImpl.K()
        val empty = c0.o_2.a
        // The state is created with a null initial value and c0.X_2.c only when the read returns
        // the `empty` marker; later passes reuse the stored object.
        if (state == empty) {
            val policy = c0.X_2.c
            val newState = c0.l0_2(null, policy)
            composerImpl.g0(newState)
            state = newState
        }
        val language = state as c0.d0_2
        var handler = composerImpl.K()
        if (handler == empty) {
            // The handler is built once from the state with tag 19 and is not rebuilt when
            // modifier or content change.
            handler = D8.d_2(language, 19)
            composerImpl.g0(handler)
        }
        val handleLanguageChange = handler as () -> Unit
        val providedState = f3.b_2.e(Q.k_2.b, composerImpl, 6)
        val providedHandler = b.a_2.m(handleLanguageChange, composerImpl, 2)
        val providers = arrayOf(
            S.g_2.b.a(providedHandler),
            S.g_2.a.a(providedState)
        )
        c0.b_2.b(
            providers,
            k0.h_2.d(1070596993, Q.q_2(modifier, language, content, providedState, handleLanguageChange), composerImpl),
            composerImpl,
            56
        )
    } else {
        composerImpl.Q()
    }
    val scope = composerImpl.r()
    if (scope != null) {
        // Q.h_2 is also used by ContentByState, with 3 in place of 4 as its last argument.
        scope.d = Q.h_2(modifier, content, changed, 4)
    }
}

/**
 * Picks one of four paths by which S.g_2 locals are non-null. With both it draws content directly
 * in a box, with only S.g_2.a it goes to b.a_2.f, with only S.g_2.b it goes to Q.n_2.d, and with
 * neither it goes to ContentWithProviders.
 */
fun ContentByState(modifier: o0.p_2, content: k0.c_2, composer: c0.p_2, changed: Int) {
    val composerImpl = composer as c0.u_2
    composerImpl.X(155925518)
    var dirty = if ((changed and 6) == 0) (if (composerImpl.f(modifier)) 4 else 2) or changed else changed
    if ((changed and 0x30) == 0) {
        dirty = dirty or (if (composerImpl.h(content)) 32 else 16)
    }
    if (composerImpl.N(dirty and 1, (dirty and 0x13) != 18)) {
        val hasStateLocal = composerImpl.j(S.g_2.a) != null
        val hasHandlerLocal = composerImpl.j(S.g_2.b) != null
        if (hasStateLocal && hasHandlerLocal) {
            composerImpl.V(-1977156178)
            val boxPolicy = E.o_2.d(o0.c_2.a, true)
            val boxHash = composerImpl.T.hashCode()
            val boxLocalMap = composerImpl.l()
            val boxMaterialized = o0.a_2.c(composerImpl, modifier)
            val constructor = N0.h_2.b
            composerImpl.Z()
            if (composerImpl.S) {
                composerImpl.k(constructor)
            } else {
                composerImpl.j0()
            }
            c0.b_2.x(composerImpl, boxPolicy, N0.h_2.e)
            c0.b_2.x(composerImpl, boxLocalMap, N0.h_2.d)
            val setCompositeKeyHash = N0.h_2.f
            if (composerImpl.S || composerImpl.K() != boxHash) {
                f6.e_2.s(boxHash, composerImpl, boxHash, setCompositeKeyHash)
            }
            c0.b_2.x(composerImpl, boxMaterialized, N0.h_2.c)
            // (dirty shr 3) and 0xe moves content's bits 4-6 down to bits 1-3; e.g. 32 becomes 4.
            content.invoke(composerImpl, (dirty shr 3) and 0xe)
            composerImpl.p(true)
            composerImpl.p(false)
        } else if (hasStateLocal) {
            composerImpl.V(-1976965962)
            // dirty and 0x7e keeps bits 1-6, the two parameters' flags, and drops bit 0 and
            // anything higher before passing them on.
            b.a_2.f(modifier, content, composerImpl, dirty and 0x7e)
            composerImpl.p(false)
        } else if (hasHandlerLocal) {
            composerImpl.V(-1976815178)
            Q.n_2.d(modifier, content, composerImpl, dirty and 0x7e)
            composerImpl.p(false)
        } else {
            composerImpl.V(-1976684761)
            ContentWithProviders(modifier, content, composerImpl, dirty and 0x7e)
            composerImpl.p(false)
        }
    } else {
        composerImpl.Q()
    }
    val scope = composerImpl.r()
    if (scope != null) {
        scope.d = Q.h_2(modifier, content, changed, 3)
    }
}

/**
 * Returns null when handler is null. Otherwise it returns a java.lang.reflect.Proxy implementing
 * only `type`, defined in the class loader of an anonymous class in this file.
 * Proxy.newProxyInstance throws IllegalArgumentException unless `type` is an interface visible
 * from that loader, so the cast succeeds whenever creation does.
 */
fun createProxy(
    type: Class<*>,
    handler: InvocationHandler?
): Any? {
    return handler?.let {
        type.cast(Proxy.newProxyInstance(
            object {}.javaClass.classLoader,
            arrayOf(type),
            handler))
    }
}

/**
 * Throws NullPointerException with a fixed message for null, and does nothing for any other value.
 */
fun checkNonNull(value: Any?) {
    if (value == null) {
        throw NullPointerException("Cannot return null from a non-@Nullable @Provides method")
    }
}

/**
 * Vertical orientation, matched by identity, tests k1.a_2.g of the packed constraints; any other
 * orientation tests k1.a_2.h. Each is compared with Int.MAX_VALUE, and a match calls D.a_2.c with
 * the message for that axis.
 */
fun checkScrollConstraints(constraints: Long, orientation: B.r0_2) {
    if (orientation === B.r0_2.Vertical) {
        if (k1.a_2.g(constraints) == Int.MAX_VALUE) {
            D.a_2.c("Vertically scrollable component was measured with an infinity maximum height constraints, which is disallowed. One of the common reasons is nesting layouts like LazyColumn and Column(Modifier.verticalScroll()). If you want to add a header before the list of items please add a header as a separate item() before the main items() inside the LazyColumn scope. There could be other reasons for this to happen: your ComposeView was added into a LinearLayout with some weight, you applied Modifier.wrapContentSize(unbounded = true) or wrote a custom layout. Please try to remove the source of infinite constraints in the hierarchy above the scrolling container.")
        }
    } else if (k1.a_2.h(constraints) == Int.MAX_VALUE) {
        D.a_2.c("Horizontally scrollable component was measured with an infinity maximum width constraints, which is disallowed. One of the common reasons is nesting layouts like LazyRow and Row(Modifier.horizontalScroll()). If you want to add a header before the list of items please add a header as a separate item() before the main items() inside the LazyRow scope. There could be other reasons for this to happen: your ComposeView was added into a LinearLayout with some weight, you applied Modifier.wrapContentSize(unbounded = true) or wrote a custom layout. Please try to remove the source of infinite constraints in the hierarchy above the scrolling container.")
    }
}

/**
 * Both layer helpers pass 0.0 twice and differ only in the shape and the final integer: 518143
 * with a shape here, 520191 with null below, a difference of 2048 (bit 11).
 */
fun withGraphicsLayer(modifier: o0.p_2, shape: v0.H_2): o0.p_2 {
    return androidx.compose.ui.graphics.a_2.c(modifier, 0.0f, 0.0f, shape, 518143)
}

fun withDefaultGraphicsLayer(modifier: o0.p_2): o0.p_2 {
    return androidx.compose.ui.graphics.a_2.c(modifier, 0.0f, 0.0f, null, 520191)
}

/**
 * A null closeable does nothing. When cause is null, an exception from close() propagates to the
 * caller; when cause is set, that exception is attached with addSuppressed and swallowed, so cause
 * stays the primary error.
 */
fun closeFinally(closeable: Closeable?, cause: Throwable?) {
    if (closeable != null) {
        if (cause == null) {
            closeable.close()
        } else {
            try {
                closeable.close()
            } catch (closeException: Throwable) {
                cause.addSuppressed(closeException)
            }
        }
    }
}

/**
 * mainAxisMax is k1.a_2.h(original) only when isHorizontal is true or measurementType is 2, 4 or
 * 5, and k1.a_2.d(original) is also true; e.g. isHorizontal false with type 3 always gives
 * Int.MAX_VALUE. A k1.a_2.j value equal to mainAxisMax is used directly; otherwise Q4.h_2.f
 * combines L.O_2.j(nodeId) with both.
 */
fun coerceConstraints(original: Long, isHorizontal: Boolean, measurementType: Int, nodeId: Float): Long {
    val mainAxisMax = if ((isHorizontal || measurementType == 2 || measurementType == 4 || measurementType == 5) && k1.a_2.d(original)) k1.a_2.h(original) else Int.MAX_VALUE
    return q3.e_2.o(0, if (k1.a_2.j(original) != mainAxisMax) Q4.h_2.f(L.O_2.j(nodeId), k1.a_2.j(original), mainAxisMax) else mainAxisMax, 0,
        k1.a_2.g(original))
}

/**
 * An explicit factory wins. Otherwise an owner implementing HasDefaultViewModelProviderFactory
 * supplies its default factory, and any remaining owner goes through Z4.x_2.h without `extras`. In
 * the first two cases get returns the instance already in the owner's viewModelStore for that
 * class, creating one only if absent.
 */
fun <T : ViewModel> createViewModel(
    owner: ViewModelStoreOwner,
    modelClass: KClass<T>,
    factory: ViewModelProvider.Factory?,
    extras: CreationExtras
): T {
    return when {
        factory != null -> ViewModelProvider(owner.viewModelStore, factory, extras)
        owner is HasDefaultViewModelProviderFactory -> ViewModelProvider(owner.viewModelStore,
            owner.defaultViewModelProviderFactory, extras)
        else -> Z4.x_2.h(owner, null, 6)
    }.get(modelClass)
}

/**
 * Bold means weight.a at or above c1.k_2.b.a, and italic means style exactly 1. Bold sets 1 and
 * italic sets 2, so bold italic gives 3 and neither gives 0.
 */
fun computeDisplayFlags(weight: c1.k_2, style: Int): Int {
    val isBold = weight.a >= c1.k_2.b.a
    val isItalic = style == 1
    return when {
        isItalic && isBold -> 3
        isBold -> 1
        isItalic -> 2
        else -> 0
    }
}

/**
 * Falls back to the view's tag 2131296508 when parent is null; a tag that is missing or not a
 * ViewParent yields null.
 */
fun findViewParent(view: View): ViewParent? = view.parent ?: view.getTag(2131296508) as? ViewParent

/**
 * True only when c() is empty and the receiver is either empty itself or an i6.i_2, i6.v_2 or
 * i6.h_2; nodeFromValue throws when this returns false.
 */
fun i6.r_2.isValidPriority(): Boolean {
    return c().isEmpty()
            && (isEmpty() || this is i6.i_2 || this is i6.v_2 || this is i6.h_2)
}

/**
 * The receiver must equal `string` in length or be one character longer, else
 * IllegalArgumentException. Characters alternate, starting with the receiver:
 * "ace".interleave("bd") gives "abcde", "ab".interleave("cd") gives "acbd", and two empty strings
 * give "".
 */
fun String.interleave(string: String): String {
    if (length - string.length !in 0..1) {
        throw IllegalArgumentException("Invalid input received")
    }
    // The builder is sized to the exact output length, since every character of both strings is
    // appended once.
    return StringBuilder(length + string.length).apply {
        for (i in indices) {
            append(get(i))
            // Only the receiver's indices are walked; this guard skips the missing last partner
            // when `string` is one shorter.
            if (string.length > i) {
                append(string[i])
            }
        }
    }.toString()
}

/**
 * Converts value with b.a_2.e, using i6.j.e as the fallback argument; an i6.o_2 result is replaced
 * by an i6.i_2 built from its c field as a Double. A result that fails isValidPriority throws
 * V5.c_2, whose message names the receiver path, or "Node" when the receiver is null.
 */
fun a6.h_2?.nodeFromValue(value: Any?): i6.r_2 {
    val empty = i6.j.e
    val first = b.a_2.e(value, empty)
    return when (first) {
        is i6.o_2 -> i6.i_2(first.c.toDouble(), empty)
        else -> first
    }
        .also {
            if (!it.isValidPriority()) {
                throw V5.c_2(
                    "${if (this != null) "Path '$this'" else "Node"} contains invalid priority: Must be a string, double, ServerValue, or null"
                )
            }
        }
}

/**
 * Finds a registry owner, keeps one g.a_2 holder and one g.j launcher across passes, and rebuilds
 * the g.b_2 block whenever `invalid` is true. The returned launcher is the object stored on the
 * first pass.
 */
fun rememberActivityLauncher(
    contract: d3.g_2,
    onResult: (Any?) -> Unit,
    composer: c0.p_2,
    changed: Int
): g.j {
    c0.b_2.w(contract, composer)
    val currentOnResult = c0.b_2.w(onResult, composer)
    val requestKey = l0.i_2.d(arrayOf<Any>(), null, g.c_2.b, composer, 3072, 6) as String
    val composerImpl = composer as c0.u_2
    // The value from g.h_2.a is used first; the context walk runs only when it is null.
    var registryOwner = composerImpl.j(g.h_2.a) as i.i_2?
    if (registryOwner == null) {
        composerImpl.V(1006590171)
        // Walk up the context wrappers until one of them owns an activity result registry
        var context = composerImpl.j(LocalContext) as Context?
        while (context is ContextWrapper && context !is i.i_2) {
            context = context.baseContext
        }
        // When the loop ends on a ContextWrapper, that wrapper must be an i.i_2, since the loop
        // only stops on a wrapper of that type; a null or non-wrapper context yields null and the
        // exception below.
        registryOwner = if (context is ContextWrapper) context as i.i_2 else null
    } else {
        composerImpl.V(1006589303)
    }
    composerImpl.p(false)
    if (registryOwner == null) {
        throw IllegalStateException("No ActivityResultRegistryOwner was provided via LocalActivityResultRegistryOwner")
    }
    // The registry from c() is one of the inputs that can rebuild the effect block and the c0.I_2
    // wrapper.
    val activityResultRegistry = registryOwner.c()
    val empty = c0.o_2.a
    var launcherHolder = composerImpl.K()
    if (launcherHolder == empty) {
        launcherHolder = g.a_2()
        composerImpl.g0(launcherHolder)
    }
    val contractOwner = launcherHolder as g.a_2
    var launcher = composerImpl.K()
    if (launcher == empty) {
        launcher = g.j(contractOwner)
        composerImpl.g0(launcher)
    }
    val activityResultLauncher = launcher as g.j
    // Kotlin's infix `or` on Booleans does not short-circuit, so all five calls run on every pass.
    val invalid = composerImpl.h(contractOwner) or composerImpl.h(activityResultRegistry) or
            composerImpl.f(requestKey) or composerImpl.h(contract) or composerImpl.f(currentOnResult)
    var effect = composerImpl.K()
    if (invalid || effect == empty) {
        effect = g.b_2(contractOwner, activityResultRegistry, requestKey, contract, currentOnResult)
        composerImpl.g0(effect)
    }
    val effectBlock = effect as (Any?) -> Any?
    val keysChanged = composerImpl.f(activityResultRegistry) or composerImpl.f(requestKey) or composerImpl.f(contract)
    val disposable = composerImpl.K()
    if (keysChanged || disposable == empty) {
        composerImpl.g0(c0.I_2(effectBlock))
    }
    return activityResultLauncher
}

/**
 * Converts the Java class to a KClass and delegates to createViewModel, passing factory through as
 * the ViewModelProvider.Factory argument.
 */
fun <T : ViewModel> viewModelOf(
    modelClass: Class<T>,
    owner: ViewModelStoreOwner,
    factory: V8.f_2?,
    extras: CreationExtras,
    composer: c0.p_2
): T {
    return createViewModel(owner, modelClass.kotlin, factory, extras)
}

/**
 * Takes the min and max of all point coordinates, optionally maps that rectangle through matrix,
 * and rounds to integers; e.g. points (1,5) and (4,2) with no matrix give Rect(1, 2, 4, 5).
 */
fun List<Point>.boundingRect(matrix: Matrix?): Rect {
    var right = Int.MIN_VALUE
    var left = Int.MAX_VALUE
    var top = Int.MAX_VALUE
    var bottom = Int.MIN_VALUE
    // An empty list leaves left and top at Int.MAX_VALUE and right and bottom at Int.MIN_VALUE, so
    // the rectangle comes out inverted.
    for (point in this) {
        left = Math.min(left, point.x)
        right = Math.max(right, point.x)
        top = Math.min(top, point.y)
        bottom = Math.max(bottom, point.y)
    }
    val rect = RectF(left.toFloat(), top.toFloat(), right.toFloat(), bottom.toFloat())
    if (matrix != null) {
        // Matrix.mapRect replaces rect in place with the axis-aligned bounds of its transformed
        // corners, so after a rotation it still encloses the mapped box.
        matrix.mapRect(rect)
    }
    val result = Rect()
    // RectF.round rounds each edge to the nearest integer into result.
    rect.round(result)
    return result
}

/**
 * zbi() is checked first, then zbH(); each reads bounds through a different accessor chain, and
 * zbe() is the fallback.
 */
fun zbaaj.extractBounds(): zbpb? = if (zbi()) zbc().zbd() else if (zbH()) zbf().zbc() else zbe()

/**
 * Starts at (zbd(), zbe()), steps zbf() along the direction of zba() degrees, then zbc() a quarter
 * turn from it. With angle 0, zbd 10, zbe 20, zbf 30 and zbc 40 the corners are (10,20), (40,20),
 * (40,60) and (10,60).
 */
fun zbpb.cornerPoints(): List<Point?>? {
    val corners = arrayOfNulls<Point>(4)

    val angle = Math.toRadians(zba().toDouble())
    val sinAngle = Math.sin(angle)
    val cosAngle = Math.cos(angle)

    corners[0] = Point(zbd(), zbe())
    // toInt truncates toward zero rather than rounding each coordinate.
    corners[1] = Point((zbd() + zbf() * cosAngle).toInt(), (zbe() + zbf() * sinAngle).toInt())
    // Steps from the second corner by zbc() along (-sin, cos); at 90 degrees with the numbers
    // above, the second and third corners are (10,50) and (-30,50).
    corners[2] = Point(((corners[1]?.x!! - zbc() * sinAngle).toInt()), ((corners[1]?.y!! + zbc() * cosAngle).toInt()))
    // The fourth corner completes the parallelogram spanned by the first three
    corners[3] = Point(corners[0]!!.x + corners[2]!!.x - corners[1]!!.x, corners[0]!!.y + corners[2]!!.y - corners[1]!!.y)
    // The returned list always holds four non-null points, despite its nullable element type.
    return listOf(*corners)

}
