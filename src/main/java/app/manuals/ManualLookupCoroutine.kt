package app.manuals

import com.pelnelia.manualsapp.data.remote.database.catalog.models.Manual

/**
 * Sets the coin balance to [coins] minus [price], then saves [manual] as purchased;
 * runs [onFound] if both calls succeed and [onMissing] otherwise.
 */
internal suspend fun ManualsViewModel.manualLookup(
    coins: Int, price: Int, manual: Manual, onFound: () -> Unit, onMissing: () -> Unit,
) {
    val debited = userRepository.updateCoins(coins - price)?.isSuccess == true
    val saved = debited && userRepository
        .savePurchasedManual(
            manual,
            manual.brandName.ifEmpty { brandName },
            manual.modelName.ifEmpty { modelName },
            price,
        )?.isSuccess == true
    if (debited && saved) onFound() else onMissing()
}
