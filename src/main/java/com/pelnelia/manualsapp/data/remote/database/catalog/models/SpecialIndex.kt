/*
 * Maps a Firebase Realtime Database index entry that links a fullId to a categoryId and a
 * manualId. Every property has a default, so the mapper can create it through the generated
 * no-argument constructor.
 */
package com.pelnelia.manualsapp.data.remote.database.catalog.models

import com.google.firebase.database.IgnoreExtraProperties
import com.google.firebase.database.PropertyName
import androidx.annotation.Keep

@IgnoreExtraProperties
@Keep
class SpecialIndex(
    @get:PropertyName("fullId")
    @set:PropertyName("fullId")
    var fullId: String = "",
    @get:PropertyName("categoryId")
    @set:PropertyName("categoryId")
    var categoryId: String = "",
    @get:PropertyName("manualId")
    @set:PropertyName("manualId")
    var manualId: String = "",
)
