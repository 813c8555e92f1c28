/*
 * Maps one special-manual record to and from a Firebase Realtime Database node and
 * kotlinx.serialization. The PropertyName annotations fix each stored key. IgnoreExtraProperties
 * drops unknown keys in the node instead of failing on them, and Keep stops code shrinking from
 * removing the class that reflection-based mapping needs. toManual converts the record into the
 * general Manual model so callers can handle it as a Manual.
 */
package com.pelnelia.manualsapp.data.remote.database.catalog.models

import com.google.firebase.database.IgnoreExtraProperties
import com.google.firebase.database.PropertyName
import androidx.annotation.Keep
import com.pelnelia.manualsapp.data.remote.database.catalog.types.ManualType
import kotlinx.serialization.Serializable

/**
 * All properties have defaults, so Kotlin also generates a no-argument constructor. categoryId,
 * categoryName and type carry no PropertyName annotation.
 */
@Serializable
@IgnoreExtraProperties
@Keep
data class Special(
    @get:PropertyName("fullId")
    @set:PropertyName("fullId")
    var fullId: String = "",
    @get:PropertyName("id")
    @set:PropertyName("id")
    var id: String = "",
    @get:PropertyName("name")
    @set:PropertyName("name")
    var name: String = "",
    @get:PropertyName("path")
    @set:PropertyName("path")
    var path: String = "",
    @get:PropertyName("lan")
    @set:PropertyName("lan")
    var lan: String = "",
    @get:PropertyName("thumbnail")
    @set:PropertyName("thumbnail")
    var thumbnail: String = "",
    @get:PropertyName("pages")
    @set:PropertyName("pages")
    var pages: Int = 0,
    @get:PropertyName("createdAt")
    @set:PropertyName("createdAt")
    var createdAt: Long = 0,
    @get:PropertyName("updatedAt")
    @set:PropertyName("updatedAt")
    var updatedAt: Long = 0,
    var categoryId: String = "",
    var categoryName: String = "",
    var type: ManualType = ManualType.Special
) {
    /**
     * Builds the Manual positionally, so these arguments must follow Manual's constructor
     * parameter order exactly. The literals 999999 and 1900 are the same for every special and are
     * not read from the record. Only type is passed by name.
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
