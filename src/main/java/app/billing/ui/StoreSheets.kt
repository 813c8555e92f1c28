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

object SubscriptionScreens {
    /** The view-ad sheet: the free-coins text and a "Watch an ad" action. */
    @Composable
    fun showViewAdDialog(showDialog: Boolean, hasSubscription: Boolean, remainingAds: Int, onViewAd: () -> Unit, onDismiss: () -> Unit) {
        val title = stringResource(2131755485)
        val onButtonClick = remember(onViewAd) { { onViewAd() } }
        BottomSheet(Modifier, showDialog, listOf(SheetAction(2131230863, title, true, onButtonClick)), onDismiss) {
            InfoSheetContent(hasSubscription, remainingAds)
        }
    }

    /** The purchase history sheet. */
    @Composable
    fun showPurchasesDialog(showDialog: Boolean, purchases: List<Any?>, onDismiss: () -> Unit) {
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
    SheetTitle(stringResource(2131755095))
    val quantity: Int = if (hasSubscription) 3 else 1
    BodyText(stringResource(2131755096, quantity, remainingAds))
}

/** The purchase history: the orders, each opening a support mail about it. */
@Composable
fun PurchasesSheetContent(purchases: List<*>, context: Context, configRepository: ConfigRepository) {
    SheetTitle(stringResource(2131755347))
    BodyText(stringResource(2131755349, purchases.size))
    LazyColumn(contentPadding = PaddingValues(16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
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
    SheetTitle(stringResource(2131755422))
    LazyColumn(Modifier.fillMaxWidth(), contentPadding = PaddingValues(16.dp), verticalArrangement = Arrangement.spacedBy(16.dp)) {
        item { InfoBlock(2131755417, 2131755416) }
        item { InfoBlock(2131755415, 2131755414) }
        item { InfoBlock(2131755412, 2131755411) }
        item { InfoBlock(2131755421, 2131755420) }
        item { InfoBlock(2131755419, 2131755418) }
    }
}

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
        SectionHeading(stringResource(2131755453), StoreColors.accent)
        BodyText(stringResource(2131755454))
        Spacer(Modifier.height(8.dp))
        BodyText(stringResource(2131755455))
        BodyText(stringResource(2131755456))
        BodyText(stringResource(2131755457))
        BodyText(stringResource(2131755458))
        BodyText(stringResource(2131755459))
        if (subscription != null) {
            // An unlisted id leaves name and description empty; the card is still shown.
            val (planName, planDescription) = when (subscription.subscriptionId) {
                "2_suscripcion_3_meses" -> context.getString(2131755429) to context.getString(2131755427)
                "4_suscripcion_1_year" -> context.getString(2131755435) to context.getString(2131755433)
                "1_suscripcion" -> context.getString(2131755426) to context.getString(2131755424)
                "3_suscripcion_6_meses" -> context.getString(2131755432) to context.getString(2131755430)
                else -> "" to ""
            }
            val dateLabel = stringResource(if (subscription.autoRenewing) 2131755450 else 2131755442)
            val onCardClick = remember(analytics, context) { SettingsLinkAction(analytics, context, 3) }
            SubscriptionCard(
                Modifier.fillMaxWidth().padding(top = 8.dp),
                stringResource(2131755055),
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
        LocalDateTime.ofInstant(Instant.ofEpochMilli(timeMillis), ZoneId.systemDefault())
            .format(DateTimeFormatter.ofLocalizedDate(FormatStyle.MEDIUM).withLocale(Locale.getDefault()))
    } else {
        SimpleDateFormat("dd/MM/yyyy", Locale.getDefault()).format(Date(timeMillis))
    }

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
                MenuItem(2131230868, stringResource(2131755076), Modifier.weight(1f)) { onBack() }
                MenuItem(2131230884, stringResource(2131755205), Modifier.weight(1f)) { navigateTo(Routes.Home) }
                MenuItem(2131230881, stringResource(2131755180), Modifier.weight(1f)) { navigateTo(Routes.Favorites) }
                MenuItem(2131230883, stringResource(2131755204), Modifier.weight(1f)) { navigateTo(Routes.History) }
                MenuItem(2131230895, stringResource(2131755345), Modifier.weight(1f)) { navigateTo(Routes.Purchases) }
                MenuItem(2131230901, stringResource(2131755388), Modifier.weight(1f)) { navigateTo(Routes.Settings) }
            }
        }
    }
}
