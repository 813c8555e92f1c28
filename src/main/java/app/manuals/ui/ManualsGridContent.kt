/*
 * Fills a lazy list scope, the I.e_2 passed to invoke, for one of two screens picked by kind. Kind
 * 0 reads a BrandsViewState and kind 1 reads an N8.n_2 from brandsState; both show
 * ManualsImageItems placeholders while loading and one item per entry otherwise. The two public
 * constructors take the same values in different orders, and that order alone chooses the kind.
 */
package app.manuals.ui

import app.keys.KeyLambda
import app.lambda.SwitchLambda

import b9.B_2

import c0.W0_2
import c0.d0_2

class ManualsGridContent private constructor(
    @JvmField val kind: Int,
    @JvmField val brandsState: d0_2<*>,
    @JvmField val uiState: x8.a_2,
    @JvmField val linkHandler: S7.a_2,
    @JvmField val navigateTo: Function1<Any?, Any?>,
    @JvmField val scrollState: W0_2<*>,
) : Function1<Any?, Any?> 
{

    constructor(
        uiState: x8.a_2,
        navigateTo: Function1<Any?, Any?>,
        brandsState: d0_2<*>,
        linkHandler: S7.a_2,
        scrollState: W0_2<*>,
    ) : this(0, brandsState, uiState, linkHandler, navigateTo, scrollState)

    constructor(
        brandsState: d0_2<*>,
        uiState: x8.a_2,
        linkHandler: S7.a_2,
        navigateTo: Function1<Any?, Any?>,
        scrollState: W0_2<*>,
    ) : this(1, brandsState, uiState, linkHandler, navigateTo, scrollState)

    override fun invoke(p1: Any?): Any? {
        when (kind) {
            0 -> {
                // Kind 0 always adds two leading single items, the E8.e_2 top content and the
                // shared manualsScreenLambda, before the placeholders or brands.
                val scope = p1 as I.e_2
                val topContent = E8.e_2(uiState, navigateTo, brandsState, 1)
                I.e_2.l(scope, null, k0.c_2(727810558, topContent, true), 3)
                I.e_2.l(scope, null, manualsScreenLambda, 3)
                val loadState = brandsState.value as BrandsViewState
                if (loadState.isLoading) {
                    val placeholders = ManualsImageItems(uiState, 0)
                    // Thirty placeholder items stand in for the brands while loading.
                    I.e_2.n(scope, 30, null, k0.c_2(638941760, placeholders, true), 14)
                } else {
                    val items = (brandsState.value as BrandsViewState).brands
                    val keyFn = KeyLambda(22)
                    val size = items.size
                    val header = E8.h_2(3, keyFn, items)
                    val accessor = E8.i_2(1, items)
                    val itemContent = BrandItemContent(items, uiState, linkHandler, navigateTo, scrollState)
                    // One item per brand, keyed through KeyLambda(22), each drawn by
                    // BrandItemContent with scrollState.
                    scope.m(size, header, accessor, null, k0.c_2(-334987442, itemContent, true))
                }
                return B_2.a
            }
            else -> {
                val scope = p1 as I.e_2
                val state = brandsState
                // In N8.n_2, a drives the loading branch, f holds the manuals and g decides
                // whether training links are shown.
                val loading = (state.value as N8.n_2).a
                val spec = uiState
                if (loading) {
                    val keyFn = SwitchLambda(4)
                    val placeholders = ManualsImageItems(spec, 2)
                    // Twenty placeholders in kind 1, keyed through SwitchLambda(4).
                    I.e_2.n(scope, 20, keyFn, k0.c_2(-111257083, placeholders, true), 12)
                } else {
                    val items = (state.value as N8.n_2).f
                    // An empty list gives only the "empty_msg" item, so no training links appear
                    // either.
                    if (items.isEmpty()) {
                        I.e_2.l(scope, "empty_msg", N8.a_2.a, 2)
                    } else {
                        val showTraining = (state.value as N8.n_2).g
                        val logger = linkHandler
                        val navigate = navigateTo
                        // Training links come before the manuals and only when g is true.
                        if (showTraining) {
                            val links = N8.c_2(spec, logger, state, navigate)
                            I.e_2.l(scope, "training_links", k0.c_2(-1220677594, links, true), 6)
                        }
                        val manuals = (state.value as N8.n_2).f
                        val keyFn = SwitchLambda(5)
                        val size = manuals.size
                        val header = E8.h_2(5, keyFn, manuals)
                        val accessor = E8.i_2(3, manuals)
                        val itemContent = N8.j(manuals, spec, logger, navigate, this.scrollState, state)
                        scope.m(size, header, accessor, null, k0.c_2(-334987442, itemContent, true))
                    }
                }
                return B_2.a
            }
        }
    }
}
