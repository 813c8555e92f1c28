package app.store

import kotlinx.coroutines.flow.update

/**
 * Suspends while userPurchases is collected, for as long as that flow keeps emitting.
 */
internal suspend fun initStore(viewModel: StoreViewModel) {
    viewModel.userRepository.userPurchases.collect { purchases -> viewModel.uiState.update { it.copy(purchases = purchases) } }
}
