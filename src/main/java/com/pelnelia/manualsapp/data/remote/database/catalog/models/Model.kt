/*
 * Holds one catalog model record mapped from the Firebase Realtime Database and kotlinx
 * serialization; every field defaults to empty, giving the no-argument constructor the database
 * mapper needs.
 */
package com.pelnelia.manualsapp.data.remote.database.catalog.models

import androidx.annotation.Keep
import com.google.firebase.database.IgnoreExtraProperties
import com.google.firebase.database.PropertyName
import kotlinx.serialization.Serializable

/**
 * Unknown database keys are ignored; brandId and brandName lack PropertyName, so they map by their
 * Kotlin names.
 */
@Serializable
@IgnoreExtraProperties
@Keep
data class Model(
    @get:PropertyName("id")
    @set:PropertyName("id")
    var id: String = "",
    @get:PropertyName("name")
    @set:PropertyName("name")
    var name: String = "",
    @get:PropertyName("imageUrl")
    @set:PropertyName("imageUrl")
    var imageUrl: String = "",
    var brandId: String = "",
    var brandName: String = "",
)
