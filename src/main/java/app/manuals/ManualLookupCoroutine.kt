package app.manuals

import com.pelnelia.manualsapp.data.remote.database.catalog.models.Manual

/**
 * Sets the coin balance to [coins] minus [price], then saves [manual] as purchased;
 * runs [onFound] if both calls succeed and [onMissing] otherwise.
 */
internal suspend fun ManualsViewModel.manualLookup(
    coins: Int, price: Int, manual: Manual, onFound: MessageAction, onMissing: MessageAction,
) {
    val debited = userRepository.updateCoins(coins - price).isSuccess
    val saved = debited && userRepository
        .savePurchasedManual(
            manual,
            manual.brandName.ifEmpty { currentBrandName },
            manual.modelName.ifEmpty { currentModelName },
            price,
        ).isSuccess
    if (debited && saved) onFound() else onMissing()
}
