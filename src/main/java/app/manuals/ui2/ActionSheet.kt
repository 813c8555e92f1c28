package app.manuals.ui2

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.res.stringResource
import app.dispatch.ManualDetailSheet
import app.manuals.LocalAppSession
import app.store.BottomSheet
import app.store.SheetAction
import com.pelnelia.manualsapp.R
import com.pelnelia.manualsapp.data.remote.database.catalog.types.ManualType
import display.isLandscape

/**
 * The action sheet of a manual: open it (or, for a special manual without [hasAccess], go to the
 * store), share it when owned or buy it when it costs under 1000, add or remove it as a
 * favourite, report it. Its header is the manual's details, left out in landscape.
 */
@Composable
fun showActionSheet(
    visible: Boolean,
    data: ManualEntry?,
    hasAccess: Boolean,
    onOpen: () -> Unit,
    onGoStore: () -> Unit,
    onShareManual: () -> Unit,
    onPurchaseManual: () -> Unit,
    onFavorite: () -> Unit,
    onReport: () -> Unit,
    onDismiss: () -> Unit,
) {
    val isLandscape = isLandscape(LocalConfiguration.current)
    val items = ArrayList<SheetAction>()
    val isInFavorite = data?.favorite?.isFavorite == true
    val type = data?.manual?.type
    // With no data the type is null, which is not Manual, so the store entry is offered.
    if (type != ManualType.Manual && !hasAccess) {
        items.add(SheetAction(R.drawable.ic_store, stringResource(R.string.go_to_store), true, onGoStore))
    } else {
        items.add(SheetAction(R.drawable.ic_open_manual, stringResource(R.string.open_manual), true, onOpen))
    }
    if (type != ManualType.Special) {
        if (data?.favorite?.isPurchase == true) {
            items.add(SheetAction(R.drawable.ic_share, stringResource(R.string.share_manual), false, onShareManual))
        } else if ((data?.manual?.price ?: 2000) < 1000) {
            // Without data the price counts as 2000, so no purchase entry is shown.
            items.add(SheetAction(R.drawable.ic_purchases, stringResource(R.string.buy_manual), false, onPurchaseManual))
        }
    }
    items.add(SheetAction(R.drawable.ic_favorite, stringResource(if (!isInFavorite) R.string.add_to_favorites else R.string.remove_from_favorites), false, onFavorite))
    items.add(SheetAction(R.drawable.ic_report, stringResource(R.string.report_manual), false, onReport))
    BottomSheet(Modifier, visible, items, onDismiss) {
        // The price and its discount follow the user's access, as the manual's card shows them.
        ManualDetailSheet(isLandscape, data, LocalAppSession.current.isPremium)
    }
}
