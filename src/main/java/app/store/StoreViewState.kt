/*
 * Store UI state: the user's purchases and the remaining ad count.
 */
package app.store

data class StoreViewState(
    val purchases: List<Any?>,
    val remainingAds: Int,
)
