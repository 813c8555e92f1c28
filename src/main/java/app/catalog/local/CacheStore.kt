package app.catalog.local

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.core.DataStoreFactory
import androidx.datastore.dataStoreFile
import com.pelnelia.manualsapp.data.remote.database.catalog.models.Manual
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.first

/**
 * The local copy of the catalog, kept in a CBOR DataStore file, with the time each database path
 * was last synced into it.
 */
@Singleton
class CacheStore @Inject constructor(@ApplicationContext context: Context) {
    companion object {
        private const val MAX_AGE_MILLIS = 24 * 60 * 60 * 1000L
    }

    val dataStore: DataStore<CatalogLocalData> =
        DataStoreFactory.create(CatalogLocalDataFileSerializer) { context.dataStoreFile("catalog_local_data.cbor") }

    /** A path never synced, or synced more than a day ago, is read from the database again. */
    suspend fun isStale(path: String): Boolean {
        val syncedAt = dataStore.data.first().timestamps["ts_$path"] ?: return true
        return System.currentTimeMillis() - syncedAt > MAX_AGE_MILLIS
    }

    @Suppress("UNCHECKED_CAST")
    suspend fun markSynced(path: String) {
        dataStore.updateData(
            TimestampMetadataUpdate(this, path, System.currentTimeMillis(), null)
                as suspend (CatalogLocalData) -> CatalogLocalData
        )
    }

    suspend fun awaitFirst(fullId: String): Manual? = dataStore.data.first().manualsById[fullId]

    suspend fun putLoadedManual(fullId: String, manual: Manual) {
        dataStore.updateData { it.copy(manualsById = it.manualsById + Pair(fullId, manual)) }
    }
}
