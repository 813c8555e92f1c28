/*
 * Turns a ScreenState into labels on messageHost, on the main dispatcher. It copies state.result
 * into result, shows one network-error label and one subscription label at most while their flags
 * stay set, and announces newly added items. The mutable states belong to the caller and persist
 * between calls. A null state changes nothing, not even the count baseline.
 */
package ui.status

import android.content.Context
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import app.billing2.NetworkStatus
import app.billing2.SubscriptionState
import app.cache.MessageHost
import kotlinx.coroutines.Dispatchers
import app.state.ScreenState
import com.pelnelia.manualsapp.R
import kotlinx.coroutines.withContext

suspend fun showStatusMessages(
    state: ScreenState?,
    messageHost: MessageHost,
    context: Context,

    result: MutableState<Boolean?>,

    show: Boolean,

    shownError: MutableState<Boolean>,
    shownDetail: MutableState<Boolean>,
    shownCount: MutableState<Boolean>,
    previousCount: MutableIntState,
) = withContext(Dispatchers.Main) {

    if (state != null) {
        val count = state.count

        result.value = state.result

        if (state.error != null) {

            // The flag is set before showing, so the label appears once until the caller resets
            // shownError, even if the error value changes.
            if (!shownError.value) {
                shownError.value = true

                // With show false, only the generic attention text is used and the specific
                // network status stays hidden.
                if (!show) {
                    messageHost.showLabel(
                        text = context.getString(R.string.attention),
                    )
                } else {
                    messageHost.showLabel(
                        text = when (state.error.ordinal) {
                            // Ordinals 0–2 each pick a text; a NetworkStatus with more constants
                            // would throw NoWhenBranchMatchedException.
                            0 -> context.getString(R.string.network_status_0)
                            1 -> context.getString(R.string.network_status_1)
                            2 -> context.getString(R.string.network_status_2)
                            else -> throw NoWhenBranchMatchedException()
                        },
                        duration = if (state.error == NetworkStatus.ACTIVE) {
                            // ACTIVE gets 1_000 and any other status 10_000, in whatever unit
                            // showLabel takes for duration.
                            1_000
                        } else {
                            10_000
                        },
                    )
                }
            }
        }

        // Needs both a detail and its state, then follows the same show-once rule through
        // shownDetail.
        if (state.detail?.state != null) {
            if (!shownDetail.value) {
                shownDetail.value = true

                if (!show) {
                    messageHost.showLabel(
                        text = context.getString(R.string.error),
                    )
                } else {
                    messageHost.showLabel(
                        text = when (state.detail.state.ordinal) {
                            // The seven ordinals 0–6 must stay aligned with SubscriptionState; any extra
                            // constant throws.
                            0 -> context.getString(R.string.sync_subscription_status_0)
                            1 -> context.getString(R.string.sync_subscription_status_1)
                            2 -> context.getString(R.string.sync_subscription_status_2)
                            3 -> context.getString(R.string.sync_subscription_status_3)
                            4 -> context.getString(R.string.sync_subscription_status_4)
                            5 -> context.getString(R.string.sync_subscription_status_5)
                            6 -> context.getString(R.string.sync_subscription_status_6)
                            else -> throw NoWhenBranchMatchedException()
                        },
                        duration = if (state.detail.state == SubscriptionState.ACTIVE) {
                            1_000
                        } else {
                            10_000
                        },
                    )
                }
            }
        }

        // The first call only sets the baseline. For example, previousCount 0 and a first count of 12 shows
        // nothing, then 15 shows diff 3 of 15.
        if (shownCount.value) {
            // Only growth is announced; a drop or no change shows nothing, yet the baseline still
            // moves below.
            val diff = count - previousCount.intValue

            if (diff > 0) {
                messageHost.showLabel(
                    text = context.getString(R.string.item_count_new, diff, count),
                )
            }
        } else {
            shownCount.value = true
        }

        // Stored on every non-null call, so the next diff is measured from this count.
        previousCount.intValue = count
    }
}
