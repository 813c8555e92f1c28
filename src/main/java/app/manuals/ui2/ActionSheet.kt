package app.manuals.ui2

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.res.stringResource
import app.dispatch.ManualDetailSheet
import app.manuals.LocalAppSession
import app.store.BottomSheet
import app.store.SheetAction
import com.pelnelia.manualsapp.data.remote.database.catalog.types.ManualType
import display.isLandscape

/**
 * The action sheet of a manual: open it (or, for a special manual without [hasAccess], go to the
 * store), share it when owned or buy it when it costs under 1000, add or remove it as a
 * favourite, report it. Its header is the manual's details, left out in landscape.
 */
@Composable
fun showActionSheet(
    isActionPending: Boolean,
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
        items.add(SheetAction(2131230904, stringResource(2131755344), true, onGoStore))
    } else {
        items.add(SheetAction(2131230891, stringResource(2131755315), true, onOpen))
    }
    if (type != ManualType.Special) {
        if (data?.favorite?.isPurchase == true) {
            items.add(SheetAction(2131230902, stringResource(2131755398), false, onShareManual))
        } else if ((data?.manual?.price ?: 2000) < 1000) {
            // Without data the price counts as 2000, so no purchase entry is shown.
            items.add(SheetAction(2131230895, stringResource(2131755340), false, onPurchaseManual))
        }
    }
    items.add(SheetAction(2131230881, stringResource(if (!isInFavorite) 2131755054 else 2131755356), false, onFavorite))
    items.add(SheetAction(2131230898, stringResource(2131755357), false, onReport))
    BottomSheet(Modifier, isActionPending, items, onDismiss) {
        // The price and its discount follow the user's access, as the manual's card shows them.
        ManualDetailSheet(isLandscape, data, LocalAppSession.current.isPremium)
    }
}
