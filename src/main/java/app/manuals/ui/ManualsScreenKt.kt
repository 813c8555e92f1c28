/*
 * Builds the manuals screen with Jetpack Compose: it gets an analytics logger and a
 * ManualsViewModel from the composition, collects the view model's state flow and remembers a list
 * state. It then emits one layout node holding a header, then either an error block or the grid
 * from ManualsGridContent, then y8.b_2.a with navigateTo. Kept objects follow one pattern: the
 * slot is read with K and, when it holds o_2.a or an input changed, a new object is built and
 * stored with g0.
 */
package app.manuals.ui

import app.dispatch.ManualsFailureAction
import app.coroutines.ContentLambda

import E.s_2
import E.v_2

import I.y_2
import I.z_2

import O5.v0_2

import android.net.Uri

import b9.B_2

import c0.W0_2
import c0.o_2
import c0.p_2
import c0.u_2

import x9.n_2

const val unusedFlagA = 0
const val unusedFlagB = 0

/**
 * Shared content holding ContentLambda(10); ManualsGridContent kind 0 adds it as its second item.
 */
val manualsScreenLambda: k0.c_2 = k0.c_2(-484208715, ContentLambda(10), false)

@Suppress("UNCHECKED_CAST")
fun ManualsScreen(
    state: e8.b_2?,
    navigateTo: Function1<Any?, Any?>,
    composer: p_2,
    changed: Int,
) {
    val impl = composer as u_2
    impl.X(-106764422)
    // Adds to changed 4 when state differs from the stored one, else 2, and 32 when navigateTo
    // differs, else 16.
    val dirty = changed or
        (if (impl.f(state)) 4 else 2) or
        (if (impl.h(navigateTo)) 32 else 16)
    // Masked by 0x13 the flags equal 18 only when both inputs are unchanged and bit 1 is clear;
    // changed 0 with both unchanged gives 18, and impl.N then decides whether the body runs.
    if (impl.N(dirty and 1, (dirty and 0x13) != 18)) {
        val analyticsLogger = impl.j(v8.b_2.h) as S7.a_2
        impl.W(1890788296)
        // With no ViewModelStoreOwner in the composition this throws instead of building the view
        // model.
        val owner = l2.a_2.a(impl)
            ?: throw IllegalStateException("No ViewModelStoreOwner was provided via LocalViewModelStoreOwner")
        val factory = android.support.v4.media.session.a_2.k(owner, impl)
        impl.W(1729797275)
        // Owners of type androidx.lifecycle.k_2 supply their own creation extras; others fall back
        // to k2.a_2.b.
        val extras =
            if (owner is androidx.lifecycle.k_2) {
                owner.getDefaultViewModelCreationExtras()
            } else {
                k2.a_2.b
            }
        val viewModel = ba.b_2.s(ManualsViewModel::class.java, owner, factory, extras, impl) as ManualsViewModel
        impl.p(false)
        impl.p(false)
        val uiState = android.support.v4.media.session.a_2.g(viewModel.stateFlow, impl)
        val adaptiveSpec = r9.a_2.F(impl)
        val emptyArgs = arrayOfNulls<Any>(0)
        val key = y_2.x
        var brandsState = impl.K()
        val empty = o_2.a
        if (brandsState == empty) {
            // Built once and kept, then given as the initializer to l0.i_2.c with no extra inputs
            // and key y_2.x.
            brandsState = B.y_2(26)
            impl.g0(brandsState)
        }
        val listState =
            l0.i_2.c(
                emptyArgs,
                key,
                brandsState as Function0<Any?>,
                impl,
                384,
            ) as y_2
        val hasViewModel = impl.h(viewModel)
        var loader = impl.K()
        // A new ManualsEffect is made whenever the view model instance changes; otherwise the
        // stored one is passed to c0.b_2.e again.
        if (hasViewModel || loader == empty) {
            loader = ManualsEffect(viewModel, null, 0)
            impl.g0(loader)
        }
        val content = loader as Function2<Any?, Any?, Any?>
        c0.b_2.e(impl, B_2.a, content)
        val fill = androidx.compose.foundation.layout.c_2.b
        val policy =
            s_2.a(
                E.i_2.b,
                o0.c_2.B,
                impl,
                0,
            )
        val hash = java.lang.Long.hashCode(impl.T)
        val pending = impl.l()
        val modifier = o0.a_2.c(impl, fill)
        val node = N0.h_2.b
        impl.Z()
        if (impl.S) {
            impl.k(node)
        } else {
            impl.j0()
        }
        c0.b_2.x(impl, policy, N0.h_2.e)
        c0.b_2.x(impl, pending, N0.h_2.d)
        val setHash = N0.h_2.f
        if (impl.S || impl.K() != hash) {
            f6.e_2.s(hash, impl, hash, setHash)
        }
        c0.b_2.x(impl, modifier, N0.h_2.c)
        val showBrand = if (state != null) state.c else true
        var title: String? = state?.e
        // A null or blank title falls back to a string resource; with no state the header also
        // shows the brand, count 0 and no uri.
        if (title == null || n_2.b0(title)) {
            title = null
        }
        if (title == null) {
            title = s2.a_2.i(impl, -1241062601, 2131755063, impl, false)
        } else {
            impl.V(-1241064275)
            impl.p(false)
        }
        val count = if (state != null) state.h else 0
        val uri: Uri? = if (state != null) state.g else null
        val density = adaptiveSpec.d
        // Both flags are true only for an ACTIVE value, so a null state or a null m gives false.
        val online = (state?.n) == V7.a_2.ACTIVE
        val subState = state?.m?.b
        val subActive = subState == V7.i_2.ACTIVE
        y8.a_2.c(
            showBrand,
            title,
            count,
            uri,
            density,
            online,
            subActive,
            impl,
            0,
        )
        if ((uiState.value as BrandsViewState).message != null) {
            impl.V(182183008)
            var message = (uiState.value as BrandsViewState).message
            if (message == null) {
                message = ""
            }
            // The error callback is rebuilt only when the logger or the view model changes.
            val changedCallback = impl.h(analyticsLogger) or impl.h(viewModel)
            var callback = impl.K()
            if (changedCallback || callback == empty) {
                callback = ManualsFailureAction(6, analyticsLogger, viewModel)
                impl.g0(callback)
            }
            y8.a_2.b(message, callback as Function0<Unit>, impl, 0)
            impl.p(false)
        } else {
            impl.V(182592456)
            var holderObj = impl.K()
            if (holderObj == empty) {
                holderObj = c0.b_2.p(ScrollDerivedValue(listState, 0))
                impl.g0(holderObj)
            }
            val scrollState = holderObj as W0_2<*>
            val padding = v_2.a()
            val notLoading = !(uiState.value as BrandsViewState).isLoading
            val loadingSpec = z_2(adaptiveSpec.a)
            val changedGrid =
                impl.f(uiState) or impl.f(adaptiveSpec) or ((dirty and 0x70) == 32) or impl.h(analyticsLogger)
            var gridContent = impl.K()
            if (changedGrid || gridContent == empty) {
                gridContent =
                    ManualsGridContent(
                        adaptiveSpec,
                        navigateTo,
                        uiState,
                        analyticsLogger,
                        scrollState,
                    )
                impl.g0(gridContent)
            }
            v0_2.a(padding, listState, loadingSpec, 0.0f, notLoading, gridContent as Function1<Any?, Unit>, impl, 0, 8)
            impl.p(false)
        }
        // Shifts navigateTo's flags from bits 16 to 64 down to bits 2 to 8: dirty 32 gives 4.
        y8.b_2.a(navigateTo, impl, dirty shr 3 and 0xe)
        impl.p(true)
    } else {
        impl.Q()
    }
    val scope = impl.r()
    if (scope != null) {
        // When a scope exists, its d gets an A.d_2 built from the same state, changed and
        // navigateTo.
        scope.d = A.d_2(state, changed, 3, navigateTo)
    }
}
