package com.pelnelia.manualsapp.data.remote.database.catalog.models

import com.google.firebase.database.IgnoreExtraProperties as Exported
import com.google.firebase.database.PropertyName as Key
import androidx.annotation.Keep
import com.pelnelia.manualsapp.data.remote.database.catalog.types.ManualType
import kotlinx.serialization.Serializable

/**
 * All properties have defaults, so Kotlin also generates a no-argument constructor. categoryId,
 * categoryName and type carry no Key annotation.
 */
@Serializable
@Exported
@Keep
data class Special(
    @get:Key("fullId")
    @set:Key("fullId")
    var fullId: String = "",
    @get:Key("id")
    @set:Key("id")
    var id: String = "",
    @get:Key("name")
    @set:Key("name")
    var name: String = "",
    @get:Key("path")
    @set:Key("path")
    var path: String = "",
    @get:Key("lan")
    @set:Key("lan")
    var lan: String = "",
    @get:Key("thumbnail")
    @set:Key("thumbnail")
    var thumbnail: String = "",
    @get:Key("pages")
    @set:Key("pages")
    var pages: Int = 0,
    @get:Key("createdAt")
    @set:Key("createdAt")
    var createdAt: Long = 0,
    @get:Key("updatedAt")
    @set:Key("updatedAt")
    var updatedAt: Long = 0,
    var categoryId: String = "",
    var categoryName: String = "",
    var type: ManualType = ManualType.Special
) {
    /**
     * Arguments are positional and must follow Manual's parameter order. The two fixed numbers are
     * the same for every Special, and type is passed by name.
     */
    fun toManual() =
        Manual(
            fullId,
            name,
            id,
            path,
            lan,
            pages,
            999999,
            1900,
            thumbnail,
            createdAt,
            updatedAt,
            categoryId,
            categoryName,
            type = type
        )

}
