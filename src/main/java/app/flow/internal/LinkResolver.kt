package app.flow.internal

import app.catalog.CatalogRepository
import app.catalog.ManualLoader
import com.pelnelia.manualsapp.data.remote.database.catalog.models.Manual
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.sync.Semaphore

/**
 * Loads the manual of each (fullId, isSpecial) request, at most [concurrency] at a time; the
 * manuals come in request order, missing ones left out.
 */
class LinkResolver(
    private val concurrency: Int,
    private val requests: List<Pair<String, Boolean>>,
    private val repository: CatalogRepository,
) : suspend (CoroutineScope) -> List<Manual> {

    override suspend fun invoke(scope: CoroutineScope): List<Manual> {
        val rateLimiter = Semaphore(concurrency)
        return requests
            .map { (fullId, isSpecial) -> scope.async { ManualLoader(rateLimiter, repository, fullId, isSpecial).load() } }
            .awaitAll()
            .filterNotNull()
    }
}
