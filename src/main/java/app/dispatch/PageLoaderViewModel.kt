/*
 * A ViewModel whose fetchPage passes the page number to updateCoins and returns that result
 * unchanged.
 */
package app.dispatch

import androidx.lifecycle.ViewModel
import app.user.UserCloudStore

class PageLoaderViewModel(val userRepository: UserCloudStore) : ViewModel() {
    suspend fun fetchPage(nextPage: Int): Result<Any?>? {
        return userRepository.updateCoins(nextPage)
    }
}
