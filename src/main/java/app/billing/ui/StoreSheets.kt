/*
 * Builds store screen pieces with Jetpack Compose: a watch-an-ad sheet, a purchase-history sheet,
 * a store-info sheet, the subscription section of a list and a bottom navigation menu. Each sheet
 * entry point hands its visibility flag, action list and dismiss callback to BottomSheet and fills
 * the body with one of the content composables below. Purchase rows and the subscription card
 * share formatDate, which uses java.time on API 26 and later and SimpleDateFormat before that. All
 * text comes from string resources; the plan name and billing text are read through the Context
 * rather than stringResource.
 */
package app.billing.ui

import android.content.Context
import android.os.Build
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.analytics.AnalyticsLogger
import app.billing2.SubscriptionModel
import app.config.ConfigRepository
import app.coroutines.SettingsLinkAction
import app.locals.LocalRemoteSettings
import app.store.BodyText
import app.store.BottomSheet
import app.store.MenuItem
import app.store.SectionHeading
import app.store.SheetAction
import app.store.SheetTitle
import app.store.StoreColors
import app.store.SubscriptionCard
import app.user.UserPurchase
import app.util.ClickableListItem
import com.pelnelia.manualsapp.ui.navigation.Routes
import java.text.SimpleDateFormat
import java.time.Instant
import java.time.LocalDateTime
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.time.format.FormatStyle
import java.util.Date
import java.util.Locale
import com.pelnelia.manualsapp.R

/**
 * Each entry point passes showDialog and onDismiss to BottomSheet unchanged; only the body and the
 * action list differ.
 */
object SubscriptionScreens {
    /** The view-ad sheet: the free-coins text and a "Watch an ad" action. */
    @Composable
    fun showViewAdDialog(showDialog: Boolean, hasSubscription: Boolean, remainingAds: Int, onViewAd: () -> Unit, onDismiss: () -> Unit) {
        val title = stringResource(R.string.watch_ad)
        // Keyed on onViewAd, the click lambda stays the same object across recompositions until a
        // different onViewAd is passed.
        val onButtonClick = remember(onViewAd) { { onViewAd() } }
        // This is the only sheet with an action, one entry with the watch-ad icon and title; the
        // other two sheets pass an empty list.
        BottomSheet(Modifier, showDialog, listOf(SheetAction(R.drawable.ic_watch_ad, title, true, onButtonClick)), onDismiss) {
            InfoSheetContent(hasSubscription, remainingAds)
        }
    }

    /** The purchase history sheet. */
    @Composable
    fun showPurchasesDialog(showDialog: Boolean, purchases: List<Any?>, onDismiss: () -> Unit) {
        // Both values are read from composition locals here and passed down, so
        // PurchasesSheetContent takes them as plain parameters.
        val configRepository = LocalRemoteSettings.current
        val context = LocalContext.current
        BottomSheet(Modifier, showDialog, emptyList(), onDismiss) {
            PurchasesSheetContent(purchases, context, configRepository)
        }
    }

    /** The "how the store works" sheet. */
    @Composable
    fun showInfoDialog(showDialog: Boolean, onDismiss: () -> Unit) {
        BottomSheet(Modifier, showDialog, emptyList(), onDismiss) {
            StoreInfoContent()
        }
    }
}

/** The view-ad sheet's body: 3 coins an ad with a subscription, else 1, and the ads left today. */
@Composable
fun ColumnScope.InfoSheetContent(hasSubscription: Boolean, remainingAds: Int) {
    SheetTitle(stringResource(R.string.free_coins))
    // Example: with a subscription and 2 ads left the text is formatted with 3 and 2; without one,
    // with 1 and 2.
    val quantity: Int = if (hasSubscription) 3 else 1
    BodyText(stringResource(R.string.free_coins_info, quantity, remainingAds))
}

/** The purchase history: the orders, each opening a support mail about it. */
@Composable
fun PurchasesSheetContent(purchases: List<*>, context: Context, configRepository: ConfigRepository) {
    SheetTitle(stringResource(R.string.purchase_history))
    // The count uses the whole list, while the rows below show only UserPurchase entries, so a
    // list of three holding one other object reads 3 and shows 2 rows.
    BodyText(stringResource(R.string.purchases_count, purchases.size))
    LazyColumn(contentPadding = PaddingValues(16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
        // filterIsInstance drops nulls and every other type, since the list arrives untyped.
        items(purchases.filterIsInstance<UserPurchase>()) { order ->
            ClickableListItem(
                text = order.orderId,
                subTitle = order.productId,
                label = formatDate(order.purchaseTime),
                onClick = remember(context, configRepository, order) { ContactSupportAction(context, configRepository, order) },
            )
        }
    }
}

/** The store info sheet's title and its five blocks. */
@Composable
fun StoreInfoContent() {
    SheetTitle(stringResource(R.string.store_info_title))
    // The five blocks always appear in this order: coins, free coins, subscription, ad block and
    // purchases.
    LazyColumn(Modifier.fillMaxWidth(), contentPadding = PaddingValues(16.dp), verticalArrangement = Arrangement.spacedBy(16.dp)) {
        item { InfoBlock(R.string.store_info_coins_title, R.string.store_info_coins_text) }
        item { InfoBlock(R.string.store_info_free_coins_title, R.string.store_info_free_coins_text) }
        item { InfoBlock(R.string.store_info_subscription_title, R.string.store_info_subscription_text) }
        item { InfoBlock(R.string.store_info_ad_block_title, R.string.store_info_ad_block_text) }
        item { InfoBlock(R.string.store_info_purchases_title, R.string.store_info_purchases_text) }
    }
}

/**
 * Takes string resource ids, not text: the title in the accent colour and bold, a 4 dp gap, then
 * the body text.
 */
@Composable
private fun InfoBlock(title: Int, text: Int) {
    Column {
        BodyText(stringResource(title), color = StoreColors.accent, isBold = true)
        Spacer(Modifier.height(4.dp))
        BodyText(stringResource(text))
    }
}

/** The subscriptions heading, its benefits and, with a subscription, its card (opens the Play subscriptions page). */
fun SubscriptionInfoItem(subscription: SubscriptionModel?, context: Context, analytics: AnalyticsLogger): @Composable LazyItemScope.() -> Unit = {
    Column(Modifier.fillMaxWidth().padding(bottom = 8.dp)) {
        // The heading, description and five benefit lines show whether or not there is a
        // subscription; only the card below depends on it.
        SectionHeading(stringResource(R.string.subscriptions), StoreColors.accent)
        BodyText(stringResource(R.string.subscriptions_description))
        Spacer(Modifier.height(8.dp))
        BodyText(stringResource(R.string.subscription_benefit_1))
        BodyText(stringResource(R.string.subscription_benefit_2))
        BodyText(stringResource(R.string.subscription_benefit_3))
        BodyText(stringResource(R.string.subscription_benefit_4))
        BodyText(stringResource(R.string.subscription_benefit_5))
        if (subscription != null) {
            // An unlisted id leaves name and description empty; the card is still shown.
            val (planName, planDescription) = when (subscription.subscriptionId) {
                "2_suscripcion_3_meses" -> context.getString(R.string.subscription_3_months_title) to context.getString(R.string.subscription_3_months_billing)
                "4_suscripcion_1_year" -> context.getString(R.string.subscription_annual_title) to context.getString(R.string.subscription_annual_billing)
                "1_suscripcion" -> context.getString(R.string.subscription_1_month_title) to context.getString(R.string.subscription_1_month_billing)
                "3_suscripcion_6_meses" -> context.getString(R.string.subscription_6_months_title) to context.getString(R.string.subscription_6_months_billing)
                else -> "" to ""
            }
            // autoRenewing picks the label, renews-on for a renewing plan and expires-on
            // otherwise, and the card joins it to the formatted expiry time with one space.
            val dateLabel = stringResource(if (subscription.autoRenewing) R.string.subscription_renews_on else R.string.subscription_expires_on)
            // Remembered on analytics and context only, so the same action object is reused while
            // those two stay the same, whatever subscription is shown.
            val onCardClick = remember(analytics, context) { SettingsLinkAction(analytics, context, 3) }
            SubscriptionCard(
                Modifier.fillMaxWidth().padding(top = 8.dp),
                stringResource(R.string.active_subscription),
                planName,
                planDescription,
                dateLabel + " " + formatDate(subscription.expiryTimeMillis),
            ) { onCardClick.invoke() }
        }
    }
}

/** A date in the default locale and time zone (dd/MM/yyyy before API 26). */
private fun formatDate(timeMillis: Long): String =
    if (Build.VERSION.SDK_INT >= 26) {
        // The epoch millis are placed in the device's default zone before formatting, so the same
        // instant can fall on different days in different zones; MEDIUM style follows the default
        // locale.
        LocalDateTime.ofInstant(Instant.ofEpochMilli(timeMillis), ZoneId.systemDefault())
            .format(DateTimeFormatter.ofLocalizedDate(FormatStyle.MEDIUM).withLocale(Locale.getDefault()))
    } else {
        // The fixed dd/MM/yyyy pattern keeps the same field order in every locale, and
        // SimpleDateFormat applies the default time zone.
        SimpleDateFormat("dd/MM/yyyy", Locale.getDefault()).format(Date(timeMillis))
    }

/**
 * Six menu items sit in one row under a divider; Back calls onBack and each of the others passes
 * its own route to navigateTo.
 */
object SupportMenu {
    /** The bottom menu: Back, then Home, Favorites, History, Purchases and Settings. */
    @Composable
    fun showSupportMenu(onBack: () -> Unit, navigateTo: (Routes) -> Unit) {
        Column(Modifier.fillMaxWidth()) {
            HorizontalDivider()
            Row(
                Modifier.fillMaxWidth().padding(8.dp),
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // weight(1f) on every item splits the row's width equally once the 8 dp gaps are
                // taken out.
                MenuItem(R.drawable.ic_back, stringResource(R.string.back), Modifier.weight(1f)) { onBack() }
                MenuItem(R.drawable.ic_home, stringResource(R.string.home), Modifier.weight(1f)) { navigateTo(Routes.Home) }
                MenuItem(R.drawable.ic_favorite, stringResource(R.string.favorites), Modifier.weight(1f)) { navigateTo(Routes.Favorites) }
                MenuItem(R.drawable.ic_history, stringResource(R.string.history), Modifier.weight(1f)) { navigateTo(Routes.History) }
                MenuItem(R.drawable.ic_purchases, stringResource(R.string.purchases), Modifier.weight(1f)) { navigateTo(Routes.Purchases) }
                MenuItem(R.drawable.ic_settings, stringResource(R.string.settings), Modifier.weight(1f)) { navigateTo(Routes.Settings) }
            }
        }
    }
}
