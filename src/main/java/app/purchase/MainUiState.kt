package app.purchase

import account.AccountInfo
import app.billing2.BillingInfo

/** The main screen's state: loading, error, the account shown across the app, the launch count. */
data class MainUiState(
    val eventCode: Int? = null,
    val isLoading: Boolean = false,
    val error: String? = null,
    val details: AccountInfo? = null,
    val purchased: Boolean? = null,
    val billing: BillingInfo? = null,
    val launchCount: Int = 0,
)
