package app.manuals

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.lifecycle.viewModelScope
import app.config.ConfigKeys
import com.pelnelia.manualsapp.R
import com.pelnelia.manualsapp.data.remote.database.catalog.models.Manual
import com.pelnelia.manualsapp.data.remote.database.catalog.types.ManualType
import com.pelnelia.manualsapp.ui.navigation.Routes
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

// The list's actions on a manual (adding and removing a favourite, the purchase with coins and the
// report).

/**
 * Buys [manual] with the user's [coins]: too few coins are refused with a message and the coins
 * are left as they are; otherwise the price is taken, the manual is saved as purchased and opens.
 */
fun ManualsViewModel.openManual(context: Context, storage: ManualStorage, manual: Manual, coins: Int) {
    storage.analytics.logEvent("open_manual_with_coins", "", "manuals_screen")
    if (coins < manual.price) {
        storage.messageHost.show(context.getString(R.string.not_enough_coins))
        return
    }
    viewModelScope.launch(Dispatchers.IO) {
        manualLookup(
            coins, manual.price, manual,
            onFound = {
                storage.messageHost.show(context.getString(R.string.manual_bought))
                viewModelScope.launch(Dispatchers.Main) {
                    storage.navigate(Routes.Viewer(manual.fullId, manual.type == ManualType.Special))
                }
            },
            onMissing = MessageAction(storage.messageHost, context, 4),
        )
    }
}

/** Saves [manual] as a favourite of the user; [onSuccess] or [onFailure] tells how it went. */
fun ManualsViewModel.addFavorite(manual: Manual, onSuccess: () -> Unit, onFailure: () -> Unit) {
    viewModelScope.launch(Dispatchers.IO) {
        val result = userRepository.saveFavoriteManual(manual.brandName, manual.modelName, manual.fullId, manual.name)
        withContext(Dispatchers.Main) { if (result?.isSuccess == true) onSuccess() else onFailure() }
    }
}

/** Takes the manual [fullId] out of the user's favourites. */
fun ManualsViewModel.removeFavorite(fullId: String, onSuccess: () -> Unit, onFailure: () -> Unit) {
    viewModelScope.launch(Dispatchers.IO) {
        // removeFavoriteManual clears the manual's isFavorite flag.
        val result = userRepository.removeFavoriteManual(fullId)
        withContext(Dispatchers.Main) { if (result?.isSuccess == true) onSuccess() else onFailure() }
    }
}

/** Offers the e-mail apps a report on [manual] to the support address of Remote Config. */
fun ManualsViewModel.reportManual(context: Context, manual: Manual) {
    val intent = Intent(Intent.ACTION_SENDTO).apply {
        data = Uri.parse("mailto:")
        putExtra(Intent.EXTRA_EMAIL, arrayOf(configRepository.remoteConfig.getString(ConfigKeys.SUPPORT_EMAIL)))
        putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.report_manual) + ": " + manual.fullId)
        putExtra(Intent.EXTRA_TEXT, manual.name)
    }
    context.startActivity(
        Intent.createChooser(intent, context.getString(R.string.send_email_choose_intent_chooser_title))
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    )
}
