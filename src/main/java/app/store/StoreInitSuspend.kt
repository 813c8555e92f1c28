package app.store

import kotlinx.coroutines.flow.update

/**
 * Suspends while mainScope is collected, for as long as that flow keeps emitting.
 */
internal suspend fun initStore(viewModel: StoreViewModel) {
    viewModel.userRepository.mainScope.collect { purchases -> viewModel.uiState.update { it.copy(purchases = purchases) } }
}
