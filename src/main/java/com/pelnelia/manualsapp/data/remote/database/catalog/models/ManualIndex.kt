package com.pelnelia.manualsapp.data.remote.database.catalog.models

import androidx.annotation.Keep
import com.google.firebase.database.IgnoreExtraProperties
import com.google.firebase.database.PropertyName

/** Where a manual lives (catalog/manuals-index/{fullId}). */
@IgnoreExtraProperties
@Keep
class ManualIndex(
    @get:PropertyName("fullId")
    @set:PropertyName("fullId")
    var fullId: String = "",
    @get:PropertyName("brandId")
    @set:PropertyName("brandId")
    var brandId: String = "",
    @get:PropertyName("modelId")
    @set:PropertyName("modelId")
    var modelId: String = "",
    @get:PropertyName("manualId")
    @set:PropertyName("manualId")
    var manualId: String = "",
)
