/*
 * Lets DataStore keep one CatalogLocalData as a single CBOR file, always reading or writing the
 * whole snapshot.
 */
package app.catalog.local

import androidx.datastore.core.Serializer
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.cbor.Cbor
import java.io.InputStream
import java.io.OutputStream

@OptIn(ExperimentalSerializationApi::class)
object CatalogLocalDataFileSerializer : Serializer<CatalogLocalData> {
    override val defaultValue = CatalogLocalData()

    override suspend fun readFrom(input: InputStream): CatalogLocalData {
        return try {
            // Any failure here, including a corrupt or incompatible file, is swallowed and gives
            // the empty snapshot.
            Cbor.decodeFromByteArray(CatalogLocalData.serializer(), input.readBytes())
        } catch (e: Exception) {
            defaultValue
        }
    }

    override suspend fun writeTo(data: CatalogLocalData, output: OutputStream) {
        // Encoding errors are not caught and reach DataStore.
        output.write(Cbor.encodeToByteArray(CatalogLocalData.serializer(), data))
    }
}
