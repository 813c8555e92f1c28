package app.store

import app.manuals.ui.UserStateCollector

/**
 * Suspends while mainScope is collected, for as long as that flow keeps emitting.
 */
internal suspend fun initStore(viewModel: StoreViewModel) {
    viewModel.userRepository.mainScope.collect(UserStateCollector(viewModel, 3))
}
