package com.pelnelia.manualsapp.data.remote.database.catalog.models

import androidx.annotation.Keep
import com.google.firebase.database.IgnoreExtraProperties
import com.google.firebase.database.PropertyName
import kotlinx.serialization.Serializable

/** A category of special lists (catalog/categories/{id}). */
@Serializable
@IgnoreExtraProperties
@Keep
data class Category(
    @get:PropertyName("id")
    @set:PropertyName("id")
    var id: String = "",
    @get:PropertyName("name")
    @set:PropertyName("name")
    var name: String = "",
    @get:PropertyName("imageUrl")
    @set:PropertyName("imageUrl")
    var imageUrl: String = "",
)
