package app.catalog

import com.pelnelia.manualsapp.data.remote.database.catalog.models.Manual
import kotlinx.coroutines.sync.Semaphore

/*
This class is responsible for loading a single manual by its ID
It uses semaphore synchronization to limit the number of concurrent manual requests
*/
class ManualLoader(
    private val rateLimiter: Semaphore,
    private val sourceRepository: CatalogRepository,
    private val manualId: String,
    private val refresh: Boolean
) {
    /**
     * Permit is taken before try, so release runs only for an acquired permit, even when getManual
     * throws.
     */
    suspend fun load(): Manual? = rateLimiter.acquire().run {
        try {
            sourceRepository.getManual(manualId, refresh)
        } finally {
            rateLimiter.release()
        }
    }
}
