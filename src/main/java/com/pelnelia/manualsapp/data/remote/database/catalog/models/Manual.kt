package com.pelnelia.manualsapp.data.remote.database.catalog.models

import com.google.firebase.database.IgnoreExtraProperties as i_2
import com.google.firebase.database.PropertyName as j
import androidx.annotation.Keep
import com.pelnelia.manualsapp.data.remote.database.catalog.types.ManualType
import kotlinx.serialization.Serializable

/**
 * Every property has a default, so a record missing any field decodes to empty strings, zeros and
 * ManualType.Manual rather than failing. The last five properties carry no j name, unlike those
 * above.
 */
@Serializable
@i_2
@Keep
data class Manual(
    @get:j("fullId")
    @set:j("fullId")
    var fullId: String = "",
    @get:j("name")
    @set:j("name")
    var name: String = "",
    @get:j("id")
    @set:j("id")
    var id: String = "",
    @get:j("path")
    @set:j("path")
    var path: String = "",
    @get:j("lan")
    @set:j("lan")
    var lan: String = "",
    @get:j("pages")
    @set:j("pages")
    var pages: Int = 0,
    @get:j("price")
    @set:j("price")
    var price: Int = 0,
    @get:j("year")
    @set:j("year")
    var year: Int = 0,
    @get:j("thumbnail")
    @set:j("thumbnail")
    var thumbnail: String = "",
    @get:j("createdAt")
    @set:j("createdAt")
    var createdAt: Long = 0L,
    @get:j("updatedAt")
    @set:j("updatedAt")
    var updatedAt: Long = 0L,
    var brandId: String = "",
    var brandName: String = "",
    var modelId: String = "",
    var modelName: String = "",
    var type: ManualType = ManualType.Manual
) {
    /**
     * The kotlinx serialization plugin attaches serializer() to this companion, so it stays even
     * though empty.
     */
    companion object
}
