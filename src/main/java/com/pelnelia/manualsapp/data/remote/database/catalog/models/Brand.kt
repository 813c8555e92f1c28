package com.pelnelia.manualsapp.data.remote.database.catalog.models

import androidx.annotation.Keep
import com.google.firebase.database.IgnoreExtraProperties as i_2
import com.google.firebase.database.PropertyName as j
import kotlinx.serialization.Serializable

/** A brand of the catalog (catalog/brands/{id}). */
@Serializable
@i_2
@Keep
data class Brand(
    @get:j("id")
    @set:j("id")
    var id: String = "",
    @get:j("name")
    @set:j("name")
    var name: String = "",
    @get:j("imageUrl")
    @set:j("imageUrl")
    var imageUrl: String = "",
)
