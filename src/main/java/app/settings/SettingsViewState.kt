/*
 * Manual counts for the account section, zero by default, plus an optional load error.
 */
package app.settings

data class SettingsViewState(
    val favoriteManuals: Int = 0,
    val historyManuals: Int = 0,
    val purchasedManuals: Int = 0,
    val errorMessage: String? = null
)
