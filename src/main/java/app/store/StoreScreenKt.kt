/*
 * Builds the store screen as a full-size column with a title, followed by either the product list
 * or, while billing is not ready, a text message. The support menu and four dialogs come after it:
 * loading, info, confirm and purchases. Each parameter's change status is packed into the dirty
 * word, which decides whether the body runs and whether cached lambdas are rebuilt. Dialog
 * visibility lives in boolean state objects held in composer slots, and the list content and
 * dismiss actions receive those same objects. After the body, a restart lambda capturing all
 * arguments is attached to the scope returned by r(), when there is one.
 */
package app.store

import A9.F_2
import android.content.Context
import androidx.compose.ui.platform.AndroidCompositionLocals_androidKt
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import app.ads.RewardedController
import app.billing.ui.SubscriptionScreens
import app.billing.ui.SupportMenu
import app.billing2.BillingInfo
import app.billing2.SubscriptionModel
import app.cache.MessageHost
import app.core.AnalyticsLogger
import app.coroutines.ContentLambda
import app.coroutines.ToggleStateAction
import app.loading.LoadingDialog
import app.state.StateInitializer
import app.ui.list.VerticalList
import app.ui.text.BodyText
import app.util.AppUtils
import app.widgets.LocalAnalyticsLogger
import app.widgets.LocalMessageHost
import app.widgets.LocalRewardedController
import c0.d0_2
import c0.p_2
import c0.u_2

val storeContent = k0.c_2(-1407793699, ContentLambda(15), false)

// Store screen with its product list, footer menu and dialogs.
fun StoreScreen(
    billingInfo: BillingInfo?,
    isPremium: Boolean,
    subscription: SubscriptionModel?,
    diamonds: Int,
    stars: Int,
    fidelityPoints: Long,
    subscriptionPaused: Long,
    launchBillingFlow: (Z2.i_2) -> Unit,
    navigateTo: (String) -> Unit,
    onBack: () -> Unit,
    composer: p_2,
    changed: Int
) {
    val composerImpl = composer as u_2
    composerImpl.X(1898438800)
    // Bit flags recording which parameters changed since the last composition
    val dirty = changed or (if (composerImpl.h(billingInfo)) 4 else 2) or
        (if (composerImpl.g(isPremium)) 32 else 16) or
        (if (composerImpl.f(subscription)) 256 else 128) or
        (if (composerImpl.d(diamonds)) 2048 else 1024) or
        (if (composerImpl.d(stars)) 16384 else 8192) or
        (if (composerImpl.e(fidelityPoints)) 131072 else 65536) or
        (if (composerImpl.e(subscriptionPaused)) 1048576 else 524288) or
        (if (composerImpl.h(launchBillingFlow)) 8388608 else 4194304) or
        (if (composerImpl.h(navigateTo)) 67108864 else 33554432) or
        (if (composerImpl.h(onBack)) 536870912 else 268435456)
    // Each parameter owns three bits starting at bit 1, in declaration order. The upper bit of its
    // pair marks a change and the lower bit marks no change (billingInfo 4/2, isPremium 32/16,
    // onBack 536870912/268435456). The mask 0x12492493 keeps bit 0 and every lower bit, so the
    // second argument is false only when bit 0 is clear and all ten lower bits are set. If only
    // stars changed, 8192 is missing and 16384 is set, which makes it true.
    if (composerImpl.N(dirty and 1, (0x12492493 and dirty) != 306783378)) {
        val analyticsLogger = composerImpl.j(LocalAnalyticsLogger) as AnalyticsLogger
        composerImpl.W(1890788296)
        // Without a store owner, the screen throws IllegalStateException before any state or slot
        // is created.
        val viewModelStoreOwner = l2.a_2.a(composerImpl)
            ?: throw IllegalStateException("No ViewModelStoreOwner was provided via LocalViewModelStoreOwner")
        val factory = android.support.v4.media.session.a_2.k(viewModelStoreOwner, composerImpl)
        composerImpl.W(1729797275)
        // Owners that provide default creation extras pass them on; any other owner falls back to
        // k2.a_2.b.
        val extras = if (viewModelStoreOwner is HasDefaultViewModelProviderFactory)
            viewModelStoreOwner.defaultViewModelCreationExtras else k2.a_2.b
        val viewModel = ba.b_2.s(StoreViewModel::class.java, viewModelStoreOwner, factory, extras, composerImpl)
        composerImpl.p(false)
        composerImpl.p(false)
        val storeViewModel = viewModel as StoreViewModel
        val messageHost = composerImpl.j(LocalMessageHost) as MessageHost
        val rewardedController = composerImpl.j(LocalRewardedController) as RewardedController
        val context = composerImpl.j(AndroidCompositionLocals_androidKt.b) as Context
        val uiState = android.support.v4.media.session.a_2.g(storeViewModel.uiState, composerImpl)
        val empty = c0.o_2.a

        // Each slot below follows the same pattern: read it with K(), and only if it is the marker
        // c0.o_2.a, create the value and pass it to g0. These reads happen in the same order on
        // every pass through this branch.
        var scopeSlot = composerImpl.K()
        if (scopeSlot === empty) {
            scopeSlot = c0.b_2.m(composerImpl)
            composerImpl.g0(scopeSlot)
        }
        val coroutineScope = scopeSlot as F_2

        var savedInitSlot = composerImpl.K()
        if (savedInitSlot === empty) {
            savedInitSlot = StateInitializer(7)
            composerImpl.g0(savedInitSlot)
        }
        val savedState = l0.i_2.e(arrayOf<Any>(), savedInitSlot as () -> Any?, composerImpl, 48) as d0_2<*>

        var purchasesSlot = composerImpl.K()
        if (purchasesSlot === empty) {
            // The purchases, info and confirm visibility states are each created from false.
            purchasesSlot = c0.b_2.t(false)
            composerImpl.g0(purchasesSlot)
        }
        val purchasesDialogVisible = purchasesSlot as d0_2<Boolean>

        var infoSlot = composerImpl.K()
        if (infoSlot === empty) {
            infoSlot = c0.b_2.t(false)
            composerImpl.g0(infoSlot)
        }
        val infoDialogVisible = infoSlot as d0_2<Boolean>

        var confirmSlot = composerImpl.K()
        if (confirmSlot === empty) {
            confirmSlot = c0.b_2.t(false)
            composerImpl.g0(confirmSlot)
        }
        val confirmDialogVisible = confirmSlot as d0_2<Boolean>

        var loadingInitSlot = composerImpl.K()
        if (loadingInitSlot === empty) {
            loadingInitSlot = StateInitializer(8)
            composerImpl.g0(loadingInitSlot)
        }
        val isLoadingState = l0.i_2.e(arrayOf<Any>(), loadingInitSlot as () -> Any?, composerImpl, 48) as d0_2<Boolean>

        // Column layout node filling the whole screen
        val fillMaxSize = androidx.compose.foundation.layout.c_2.b
        val measurePolicy = E.s_2.a(E.i_2.b, o0.c_2.B, composerImpl, 0)
        val keyHash = composerImpl.T.hashCode()
        val localMap = composerImpl.l()
        val columnModifier = o0.a_2.c(composerImpl, fillMaxSize)
        val constructor = N0.h_2.b
        composerImpl.Z()
        if (composerImpl.S) {
            composerImpl.k(constructor)
        } else {
            composerImpl.j0()
        }
        c0.b_2.x(composerImpl, measurePolicy, N0.h_2.e)
        c0.b_2.x(composerImpl, localMap, N0.h_2.d)
        val setKeyHash = N0.h_2.f
        if (composerImpl.S || composerImpl.K() != keyHash) {
            f6.e_2.s(keyHash, composerImpl, keyHash, setKeyHash)
        }
        c0.b_2.x(composerImpl, columnModifier, N0.h_2.c)

        val modifierCompanion = o0.m_2.a
        val titleModifier = androidx.compose.foundation.layout.c_2.b(modifierCompanion, 1.0f)
        AppUtils.ScreenTitle(AppUtils.getRequiredString(composerImpl, 2131755408), titleModifier, 0, 0L, null, composerImpl, 48, 28)
        val spacing = 8f
        E.c_2.a(composerImpl, androidx.compose.foundation.layout.c_2.c(modifierCompanion, spacing))

        // The list is drawn only when billingInfo is non-null and reports isBillingReady. A null
        // billingInfo falls through to the message branch.
        if (billingInfo != null && billingInfo.isBillingReady) {
            composerImpl.V(1903332885)
            val listModifier = E.v_2.a()
            // Several parameters use dirty-word fields instead of a fresh check, where a field
            // equal to its upper bit means changed. For launchBillingFlow, bits 22–24 (mask
            // 0x1c00000) must equal 8388608. The others are stars 0xe000 → 16384, fidelityPoints
            // 0x70000 → 131072, subscriptionPaused 0x380000 → 1048576, isPremium 0x70 → 32 and
            // subscription 0x380 → 256.
            val invalid = composerImpl.h(analyticsLogger) or composerImpl.f(uiState) or composerImpl.h(billingInfo) or
                composerImpl.h(context) or ((dirty and 0x1c00000) == 8388608) or composerImpl.f(savedState) or
                composerImpl.h(storeViewModel) or ((dirty and 0xe000) == 16384) or ((dirty and 0x380000) == 1048576) or
                ((dirty and 0x70000) == 131072) or composerImpl.h(messageHost) or ((dirty and 0x70) == 32) or
                ((dirty and 0x380) == 256)
            var contentSlot = composerImpl.K()
            if (invalid || contentSlot === empty) {
                val content = StoreListContent(
                    billingInfo, analyticsLogger, infoDialogVisible, uiState, purchasesDialogVisible, context,
                    launchBillingFlow, storeViewModel, stars, subscriptionPaused, fidelityPoints, savedState,
                    messageHost, confirmDialogVisible, isPremium, subscription
                )
                composerImpl.g0(content)
                contentSlot = content
            }
            VerticalList(listModifier, null, null, 0.0f, false, contentSlot as (Any?) -> Any?, composerImpl, 0, 30)
            composerImpl.p(false)
        } else {
            composerImpl.V(1902605160)
            val messageModifier = androidx.compose.foundation.layout.a_2.k(
                androidx.compose.foundation.layout.c_2.b(modifierCompanion, 1.0f),
                spacing, 0.0f, 0.0f, 0.0f, 14
            )
            BodyText(AppUtils.getRequiredString(composerImpl, 2131755409), messageModifier, 0, 0L, 0, true, composerImpl, 196656, 28)
            composerImpl.p(false)
        }

        // onBack's bits 28–30 are shifted down to bits 1–3, and navigateTo's bits 25–27 to bits
        // 4–6. The support menu receives both change flags at those positions.
        SupportMenu.showSupportMenu((dirty shr 27 and 0xe) or (dirty shr 21 and 0x70), composerImpl, onBack, navigateTo)
        composerImpl.p(true)

        LoadingDialog.show(isLoadingState.value, composerImpl, 0)

        val infoVisible = infoDialogVisible.value
        var dismissInfoSlot = composerImpl.K()
        if (dismissInfoSlot === empty) {
            // Dismiss actions are built without any change check. Their only input is a state
            // object that is itself created only on a marker read above.
            dismissInfoSlot = ToggleStateAction(infoDialogVisible, 15)
            composerImpl.g0(dismissInfoSlot)
        }
        SubscriptionScreens.showInfoDialog(infoVisible, dismissInfoSlot as () -> Any?, composerImpl, 48)

        val confirmVisible = confirmDialogVisible.value
        val hasSubscription = subscription != null
        // The ui state value is cast to StoreUiState, and any other value type makes the cast
        // throw ClassCastException; the purchases read below uses the same cast.
        val amount = (uiState.value as StoreUiState).amount
        // diamonds is tested through dirty bits 10–12, where 2048 means changed, and subscription
        // through 0x380 equal to 256. The remaining inputs are checked directly.
        val confirmInvalid = ((dirty and 0x1c00) == 2048) or
            (composerImpl.f(uiState) or composerImpl.h(context) or composerImpl.f(isLoadingState) or
                composerImpl.h(rewardedController) or composerImpl.h(coroutineScope) or composerImpl.h(storeViewModel)) or
            ((dirty and 0x380) == 256) or composerImpl.h(messageHost)
        var confirmActionSlot = composerImpl.K()
        if (confirmInvalid || confirmActionSlot === empty) {
            val confirmAction = ConfirmAction(
                context, uiState, rewardedController, isLoadingState, coroutineScope, messageHost,
                storeViewModel, diamonds, subscription
            )
            composerImpl.g0(confirmAction)
            confirmActionSlot = confirmAction
        }
        val onConfirm = confirmActionSlot as () -> Any?
        var dismissConfirmSlot = composerImpl.K()
        if (dismissConfirmSlot === empty) {
            dismissConfirmSlot = ToggleStateAction(confirmDialogVisible, 16)
            composerImpl.g0(dismissConfirmSlot)
        }
        SubscriptionScreens.showConfirmDialog(
            confirmVisible, hasSubscription, amount, onConfirm, dismissConfirmSlot as () -> Any?, composerImpl, 24576
        )

        val purchasesVisible = purchasesDialogVisible.value
        val purchases = (uiState.value as StoreUiState).purchases
        var dismissPurchasesSlot = composerImpl.K()
        if (dismissPurchasesSlot === empty) {
            dismissPurchasesSlot = ToggleStateAction(purchasesDialogVisible, 17)
            composerImpl.g0(dismissPurchasesSlot)
        }
        SubscriptionScreens.showPurchasesDialog(purchasesVisible, purchases, dismissPurchasesSlot as () -> Any?, composerImpl, 384)
    } else {
        composerImpl.Q()
    }
    // The restart lambda gets the original changed value, not dirty, together with every argument.
    // Nothing is attached when r() returns null.
    val restartScope = composerImpl.r()
    if (restartScope != null) {
        restartScope.d = StoreScreenRestart(
            billingInfo, isPremium, subscription, diamonds, stars, fidelityPoints, subscriptionPaused,
            launchBillingFlow, navigateTo, onBack, changed
        )
    }
}
