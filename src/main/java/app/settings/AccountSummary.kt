/*
 * Composable that turns optional account data into display strings and resolves the plan and
 * status labels to string resources. It hands these, with the manual counts from the settings view
 * state, to SettingsScreens.AccountSection.
 */
package app.settings

import android.content.Context
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.res.stringResource
import account.AccountInfo
import app.coroutines.SettingsScreens
import app.util.getVersionParts
import billing.MembershipStatus
import com.pelnelia.manualsapp.R
import app.billing2.SubscriptionState as SubscriptionStatus

/** Account summary shown as an item of the settings list. */
@Composable
fun AccountSummary(
    user: AccountInfo?,
    context: Context,
    onCloseSession: () -> Unit,
    onDeleteAccount: () -> Unit,
    viewStateHolder: State<SettingsViewState>
) {
    // A null user shows as signed in, with zero coins and the placeholder name and email.
    val isAnonymous = user?.isAnonymous == true
    val name = user?.name ?: stringResource(R.string.user_name_placeholder)
    val email = user?.email ?: stringResource(R.string.user_email_placeholder)
    val coins = user?.credits ?: 0

    val planId = user?.membership?.plan?.subscriptionId
    // Known subscription ids map to fixed plan labels, so "2_suscripcion_3_meses" gives
    // plan_placeholder_90_days. An unknown id or no plan gives the generic label.
    val placeholderId = if (planId != null) {
        when (planId) {
            "1_suscripcion" -> R.string.plan_placeholder_36_months
            "2_suscripcion_3_meses" -> R.string.plan_placeholder_90_days
            "3_suscripcion_6_meses" -> R.string.plan_placeholder_180_days
            "4_suscripcion_1_year" -> R.string.plan_placeholder_365_days
            else -> R.string.plan_placeholder_generic
        }
    } else {
        R.string.plan_placeholder_generic
    }
    val plan = stringResource(placeholderId)

    val status = user?.membership?.status
    // An active membership takes precedence. Otherwise an active subscription status shows the
    // purchase label, and anything else, including a null user, shows inactive.
    val statusId =
        if (status == MembershipStatus.ACTIVE) {
            R.string.status_active
        } else {
            if (user?.subscriptionStatus == SubscriptionStatus.ACTIVE) R.string.status_purchase_active else R.string.status_inactive
        }
    val subsStatus = stringResource(statusId)

    val parts = getVersionParts(context)
    // Reading value here subscribes this composable to state changes, so the counts refresh when
    // the view model publishes its loaded state.
    val state = viewStateHolder.value

    SettingsScreens.AccountSection(
        isAnonymous = isAnonymous,
        name = name,
        email = email,
        coins = coins,
        plan = plan,
        status = subsStatus,
        favoriteManuals = state.favoriteManuals,
        historyManuals = state.historyManuals,
        purchasedManuals = state.purchasedManuals,
        appVersion = parts,
        onCloseSession = onCloseSession,
        onDeleteAccount = onDeleteAccount
    )
}
