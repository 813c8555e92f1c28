/*
 * Defines a manual's catalog record so that both the Firebase Realtime Database mapper and
 * kotlinx.serialization can read and write it. PropertyName on each getter and setter fixes that
 * property's database key. IgnoreExtraProperties makes the mapper skip stored keys that have no
 * matching property. Keep stops the shrinker from removing or renaming members the mapper reaches
 * by reflection. Because every parameter has a default, Kotlin also emits the no-argument
 * constructor the mapper needs.
 */
package com.pelnelia.manualsapp.data.remote.database.catalog.models

import com.google.firebase.database.IgnoreExtraProperties
import com.google.firebase.database.PropertyName
import androidx.annotation.Keep
import com.pelnelia.manualsapp.data.remote.database.catalog.types.ManualType
import kotlinx.serialization.Serializable

/**
 * Every property has a default, so a record missing any field decodes to empty strings, zeros and
 * ManualType.Manual rather than failing. The last five properties carry no PropertyName, unlike those
 * above.
 */
@Serializable
@IgnoreExtraProperties
@Keep
data class Manual(
    @get:PropertyName("fullId")
    @set:PropertyName("fullId")
    var fullId: String = "",
    @get:PropertyName("name")
    @set:PropertyName("name")
    var name: String = "",
    @get:PropertyName("id")
    @set:PropertyName("id")
    var id: String = "",
    @get:PropertyName("path")
    @set:PropertyName("path")
    var path: String = "",
    @get:PropertyName("lan")
    @set:PropertyName("lan")
    var lan: String = "",
    @get:PropertyName("pages")
    @set:PropertyName("pages")
    var pages: Int = 0,
    @get:PropertyName("price")
    @set:PropertyName("price")
    var price: Int = 0,
    @get:PropertyName("year")
    @set:PropertyName("year")
    var year: Int = 0,
    @get:PropertyName("thumbnail")
    @set:PropertyName("thumbnail")
    var thumbnail: String = "",
    @get:PropertyName("createdAt")
    @set:PropertyName("createdAt")
    var createdAt: Long = 0L,
    @get:PropertyName("updatedAt")
    @set:PropertyName("updatedAt")
    var updatedAt: Long = 0L,
    var brandId: String = "",
    var brandName: String = "",
    var modelId: String = "",
    var modelName: String = "",
    var type: ManualType = ManualType.Manual
) {
    /**
     * The empty companion object lets other code declare extensions on Manual.Companion, which are
     * then called as Manual.something(...) without an instance.
     */
    companion object
}
