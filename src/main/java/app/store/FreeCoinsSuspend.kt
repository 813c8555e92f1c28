/*
 * Computes how many free-coin ads the user has left and publishes that number to the view model's
 * uiState as remainingAds and to a callback. Below the remote-config limit, it returns the
 * remainder directly. Otherwise, the calendar dates of two timestamps decide whether free coins
 * are reset through the user repository.
 */
package app.store

import java.util.Calendar
import java.util.TimeZone
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update

suspend fun freeCoins(viewModel: StoreViewModel, count: Int, startTime: Long, endTime: Long, callback: (Int) -> Unit) {
    val value: MutableStateFlow<StoreViewState> = viewModel.uiState
    val adsCoins: Int = viewModel.configRepository.remoteConfig.getLong("free_coins_ads").toInt()
    // Example: with free_coins_ads at 5 and count 2, 3 ads remain and the date check is skipped.
    if (count < adsCoins) {
        val coins = adsCoins - count
        value.update { it.copy(remainingAds = coins) }
        callback.invoke(coins)
        return
    }
    // Both timestamps are read in the device's default time zone, so day boundaries follow local
    // time.
    val zone = TimeZone.getDefault()
    val startCalendar = Calendar.getInstance(zone)
    startCalendar.timeInMillis = startTime
    val endCalendar = Calendar.getInstance(zone)
    endCalendar.timeInMillis = endTime
    val startDate = listOf(
        startCalendar.get(Calendar.YEAR),
        startCalendar.get(Calendar.MONTH),
        startCalendar.get(Calendar.DAY_OF_MONTH),
    )
    val endDate = listOf(
        endCalendar.get(Calendar.YEAR),
        endCalendar.get(Calendar.MONTH),
        endCalendar.get(Calendar.DAY_OF_MONTH),
    )
    // Stays 0 unless the reset branch runs; for example, start day 10 against end day 9 resets and
    // restores the full ad count.
    var coins = 0
    // Free coins are reset when any start date field (year, month, day) is greater than the end date's.
    if (startDate.zip(endDate).any { it.first > it.second }) {
        viewModel.userRepository.resetFreeCoins(true)
        coins = adsCoins
    }
    value.update { it.copy(remainingAds = coins) }
    callback.invoke(coins)
}

internal suspend fun resetFreeCoinsSuspend(viewModel: StoreViewModel) {
    viewModel.userRepository.resetFreeCoins(false)
}

/** freeCoins as the suspend block FreeCoinsAdAction launches. */
class FreeCoinsSuspend(
    val viewModel: StoreViewModel,
    val count: Int,
    val startTime: Long,
    val endTime: Long,
    val callback: (Int) -> Unit,
    completion: Continuation<Unit>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = freeCoins(viewModel, count, startTime, endTime, callback)
}
