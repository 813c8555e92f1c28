package com.pelnelia.manualsapp.data.remote.database.catalog.models

import androidx.annotation.Keep
import com.google.firebase.database.IgnoreExtraProperties as i_2
import com.google.firebase.database.PropertyName as j

/** Where a manual lives (catalog/manuals-index/{fullId}). */
@i_2
@Keep
class ManualIndex(
    @get:j("fullId")
    @set:j("fullId")
    var fullId: String = "",
    @get:j("brandId")
    @set:j("brandId")
    var brandId: String = "",
    @get:j("modelId")
    @set:j("modelId")
    var modelId: String = "",
    @get:j("manualId")
    @set:j("manualId")
    var manualId: String = "",
)
