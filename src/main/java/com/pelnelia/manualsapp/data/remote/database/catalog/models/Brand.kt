package com.pelnelia.manualsapp.data.remote.database.catalog.models

import androidx.annotation.Keep
import com.google.firebase.database.IgnoreExtraProperties
import com.google.firebase.database.PropertyName
import kotlinx.serialization.Serializable

/** A brand of the catalog (catalog/brands/{id}). */
@Serializable
@IgnoreExtraProperties
@Keep
data class Brand(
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
