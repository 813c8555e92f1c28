/*
 * Builds the store list's item bodies as composable lambdas that run in a LazyItemScope: one for
 * the info section with its two rows, one for a product row. The functions themselves are not
 * composable. stringResource, remember and the reads of storeState happen only when the returned
 * lambda composes, so each call gives a body the lazy list can place as one item.
 */
package app.models

import android.content.Context
import app.billing2.Product
import app.store.ProductClickAction
import app.store.StoreSectionAction
import app.store.StoreViewState
import app.analytics.AnalyticsLogger
import app.util.ClickableListItem
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.Composable
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.runtime.remember
import androidx.compose.foundation.layout.height
import com.pelnelia.manualsapp.R

// The store's item bodies, moved from ContentItemRenderer.kt.

fun StoreInfoSectionContent(
    analytics: AnalyticsLogger,
    infoDialogState: MutableState<Boolean>,
    storeState: State<StoreViewState>,
    purchasesDialogState: MutableState<Boolean>
): @Composable LazyItemScope.() -> Unit = {
    Column(modifier = Modifier.fillMaxWidth().padding(bottom = 8.dp)) {
        // The info row is always enabled. Its click action is built once per analytics instance,
        // from infoDialogState and code 0. The purchase row below uses purchasesDialogState and
        // code 1.
        ClickableListItem(
            modifier = Modifier.fillMaxWidth(),
            text = stringResource(R.string.store_info),
            subTitle = stringResource(R.string.store_info_summary),
            onClick = remember(analytics) { StoreSectionAction(analytics, infoDialogState, 0) }
        )
        Spacer(Modifier.height(8.dp))
        // Reading storeState.value here recomposes the row when the items change. With no items
        // the row is disabled and uses the other subtitle.
        ClickableListItem(
            modifier = Modifier.fillMaxWidth(),
            text = stringResource(R.string.purchase_history),
            subTitle = stringResource(if (storeState.value.purchases.isNotEmpty()) R.string.purchase_history_description else R.string.purchase_history_empty),
            isEnabled = storeState.value.purchases.isNotEmpty(),
            onClick = remember(analytics) { StoreSectionAction(analytics, purchasesDialogState, 1) }
        )
    }
}

/**
 * A product whose id is not one of the five pack ids gets an empty title but still shows its price
 * and stays clickable. ClickableListItem always draws the title and shows the subtitle only when
 * it is not empty.
 */
fun ProductItemContent(
    product: Product,
    context: Context,
    analytics: AnalyticsLogger,
    onPurchase: (String) -> Unit
): @Composable LazyItemScope.() -> Unit = {
    // Map the store product id to its localized title
    val title = when (product.productDetails.productId) {
        "2_paquete_20_monedas" -> context.getString(R.string.pack_20_coins)
        "1_paquete_10_monedas" -> context.getString(R.string.pack_10_coins)
        "5_paquete_200_monedas" -> context.getString(R.string.pack_200_coins)
        "3_paquete_50_monedas" -> context.getString(R.string.pack_50_coins)
        "4_paquete_100_monedas" -> context.getString(R.string.pack_100_coins)
        else -> ""
    }
    val price = product.price
    val onClick = remember(analytics, product, onPurchase) {
        // Keyed on all three inputs, so a new product or a new purchase callback gives a new
        // action with code 2 instead of keeping one that holds the old values.
        ProductClickAction(analytics, product, onPurchase, 2)
    }
    ClickableListItem(text = title, subTitle = price, onClick = onClick)
}
