/*
 * Builds the store screen from billing data passed in and from a Hilt-provided StoreViewModel. The
 * view model's config repository is exposed to the whole subtree through LocalRemoteSettings. The
 * product list is a LazyColumn whose item builder comes from StoreListContent. The builder
 * functions below return LazyItemScope lambdas that capture MutableState flags, so a row that sets
 * a flag opens a dialog composed by StoreScreen. Three remembered flags drive the info, view-ad
 * and purchases dialogs, and a saveable loading flag drives LoadingDialog. The view-ad dialog's
 * confirm runs a RewardedAdLauncher built from the same states.
 */
package app.store

import android.content.Context
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import app.analytics.AnalyticsLogger
import app.billing.ui.SubscriptionScreens
import app.billing.ui.SupportMenu
import app.billing2.BillingInfo
import app.billing2.Product
import app.billing2.SubscriptionModel
import app.cache.MessageHost
import app.locals.LocalAnalyticsLogger
import app.locals.LocalMessageHost
import app.locals.LocalRemoteSettings
import app.locals.LocalRewardedController
import app.util.ClickableListItem
import com.pelnelia.manualsapp.ui.navigation.Routes
import kotlin.jvm.internal.Ref
import com.pelnelia.manualsapp.R

/** Store screen with its product list, footer menu and dialogs. */
@Composable
fun StoreScreen(
    billingInfo: BillingInfo?,
    isPremium: Boolean,
    subscription: SubscriptionModel?,
    coins: Int,
    adCount: Int,
    startTime: Long,
    endTime: Long,
    launchBillingFlow: (String) -> Unit,
    navigateTo: (Routes) -> Unit,
    onBack: () -> Unit,
) {
    val analyticsLogger = LocalAnalyticsLogger.current
    // hiltViewModel scopes the view model to the current navigation entry, so it outlives
    // recompositions of this screen.
    val storeViewModel: StoreViewModel = hiltViewModel()
    val messageHost = LocalMessageHost.current
    val rewardedController = LocalRewardedController.current
    val context = LocalContext.current
    // The State object itself, not its value, is handed on, so the list content and the ad
    // launcher read the latest view-model state when they run.
    val uiState = storeViewModel.uiState.collectAsState()
    // The confirm action launches into the same scope on each composition.
    val coroutineScope = rememberCoroutineScope()
    // rememberSaveable keeps this flag across configuration changes, so a used-up ad row stays
    // disabled after rotation.
    val adsUsedUp = rememberSaveable { mutableStateOf(false) }
    // All three dialog flags start hidden.
    val purchasesDialogVisible = remember { mutableStateOf(false) }
    // The dialog flags use plain remember, so an open dialog closes when the activity is
    // recreated.
    val infoDialogVisible = remember { mutableStateOf(false) }
    val confirmDialogVisible = remember { mutableStateOf(false) }
    // The loading flag is saveable, so the loading dialog stays up across recreation while the
    // rewarded flow is running.
    val isLoadingState = rememberSaveable { mutableStateOf(false) }

    // Every composable inside, including list rows and dialogs, can read the view model's config
    // repository.
    CompositionLocalProvider(LocalRemoteSettings provides storeViewModel.configRepository) {
        Column(Modifier.fillMaxSize()) {
            ScreenTitle(stringResource(R.string.store), Modifier.fillMaxWidth())
            Spacer(Modifier.height(8.dp))
            // A null billing info, or one that is not ready, shows a message instead of the product
            // list.
            if (billingInfo != null && billingInfo.isBillingReady) {
                // The item builder is rebuilt only when a key changes; the dialog flags are not
                // keys because the same remembered state objects are captured each time.
                val content = remember(
                    analyticsLogger, uiState, billingInfo, context, launchBillingFlow, adsUsedUp, storeViewModel,
                    adCount, endTime, startTime, messageHost, isPremium, subscription
                ) {
                    StoreListContent(
                        billingInfo, analyticsLogger, infoDialogVisible, uiState, purchasesDialogVisible, context,
                        launchBillingFlow, storeViewModel, adCount, endTime, startTime, adsUsedUp,
                        messageHost, confirmDialogVisible, isPremium, subscription
                    )
                }
                // weight(1f) lets the list take the height left over, so the support menu below it
                // stays visible.
                LazyColumn(Modifier.weight(1f), content = content)
            } else {
                BodyText(stringResource(R.string.store_not_ready), Modifier.fillMaxWidth().padding(start = 8.dp), isBold = true)
            }
            // The support menu is composed in both branches, so back and navigation stay reachable
            // when billing is not ready.
            SupportMenu.showSupportMenu(onBack, navigateTo)
        }

        // The dialogs are composed after the Column but inside the provider, so they also see
        // LocalRemoteSettings.
        LoadingDialog(isLoadingState.value)

        SubscriptionScreens.showInfoDialog(infoDialogVisible.value) { infoDialogVisible.value = false }

        // Keying on coins and subscription rebuilds the launcher when either changes, so a confirm
        // never acts on stale values.
        val onConfirm = remember(coins, uiState, context, isLoadingState, rewardedController, coroutineScope, storeViewModel, subscription, messageHost) {
            RewardedAdLauncher(
                context, uiState, rewardedController, isLoadingState, coroutineScope, messageHost,
                storeViewModel, coins, subscription
            )
        }
        // remainingAds is read from uiState.value here, so the dialog recomposes whenever the view
        // model changes the count.
        SubscriptionScreens.showViewAdDialog(
            confirmDialogVisible.value, subscription != null, uiState.value.remainingAds, { onConfirm.invoke() }
        ) { confirmDialogVisible.value = false }

        // The purchase list comes from the view model's state; dismissing only clears the flag.
        SubscriptionScreens.showPurchasesDialog(purchasesDialogVisible.value, uiState.value.purchases) { purchasesDialogVisible.value = false }
    }
}

/** The coin packs' heading. */
val oneTimeProductsHeader: @Composable LazyItemScope.() -> Unit = {
    Column(Modifier.fillMaxWidth().padding(vertical = 8.dp)) {
        // The coins heading uses the accent colour, while the ad-block heading uses titleColor.
        SectionHeading(stringResource(R.string.coins), StoreColors.accent)
        BodyText(stringResource(R.string.coins_description))
    }
}

/** The remove-ads header: heading and text; non-subscribers then get the ad_block product, subscribers a note. */
fun StoreHeaderItem(
    hasSubscription: Boolean,
    productRef: Ref.ObjectRef<Product?>,
    analytics: AnalyticsLogger,
    launchBillingFlow: (String) -> Unit,
): @Composable LazyItemScope.() -> Unit = {
    Column(Modifier.fillMaxWidth().padding(vertical = 8.dp)) {
        // The heading and description are shown whether or not the user has a subscription.
        SectionHeading(stringResource(R.string.ad_block), StoreColors.titleColor)
        BodyText(stringResource(R.string.ad_block_description))
        if (!hasSubscription) {
            // The ref is read when the item composes, not when the lambda is created, so a product
            // stored in it later still shows.
            val product = productRef.element
            // For non-subscribers with no product yet, nothing is shown under the description.
            if (product != null) {
                // Keying on product gives a new click action whenever a different product object
                // arrives.
                val onClick = remember(analytics, launchBillingFlow, product) { ProductClickAction(analytics, launchBillingFlow, product) }
                ClickableListItem(
                    modifier = Modifier.fillMaxWidth().padding(vertical = 8.dp),
                    text = stringResource(R.string.ad_block_product),
                    subTitle = product.price,
                    backgroundColor = StoreColors.highlightColor,
                    onClick = onClick,
                )
            }
        } else {
            // Subscribers see this bold note in place of the purchase row.
            BodyText(stringResource(R.string.ad_block_included), Modifier.padding(top = 8.dp), isBold = true)
        }
    }
}

/** The free-coins row; once the day's ads are used up ([adsUsedUp]) it says so and is disabled. */
fun StoreItemContent(
    adCount: Int,
    endTime: Long,
    startTime: Long,
    messageHost: MessageHost,
    viewModel: StoreViewModel,
    analytics: AnalyticsLogger,
    context: Context,
    adsUsedUp: MutableState<Boolean>,
    confirmDialogVisible: MutableState<Boolean>,
): @Composable LazyItemScope.() -> Unit = {
    val onClick = remember(analytics, viewModel, adCount, endTime, startTime, adsUsedUp, messageHost, context) {
        // The action gets both flags, so it can open the view-ad dialog or mark the ads as used
        // up; the confirm flag is not a key because it is the same remembered state each time.
        FreeCoinsAdAction(adCount, endTime, startTime, messageHost, viewModel, analytics, context, confirmDialogVisible, adsUsedUp)
    }
    ClickableListItem(
        text = stringResource(R.string.free_coins),
        subTitle = stringResource(if (!adsUsedUp.value) R.string.watch_ad else R.string.watch_ad_subscribed),
        backgroundColor = StoreColors.highlightColor,
        isEnabled = !adsUsedUp.value,
        onClick = { onClick.invoke() },
    )
}

/** One subscription plan; only the yearly plan is highlighted. */
fun StoreSubscriptionItem(
    titleRef: Ref.ObjectRef<String>,
    subtitleRef: Ref.ObjectRef<String>,
    priceText: Ref.ObjectRef<String>,
    product: Product,
    analytics: AnalyticsLogger,
    onPurchaseClick: (String) -> Unit,
): @Composable LazyItemScope.() -> Unit = {
    val isYearly = product.productDetails.productId == "4_suscripcion_1_year"
    val onClick = remember(analytics, product, onPurchaseClick) { ProductClickAction(analytics, product, onPurchaseClick, 0) }
    ClickableListItem(
        text = titleRef.element,
        subTitle = subtitleRef.element,
        label = priceText.element,
        shortcut = product.price,
        backgroundColor = if (isYearly) StoreColors.highlightColor else StoreColors.defaultColor,
        onClick = onClick,
    )
}
