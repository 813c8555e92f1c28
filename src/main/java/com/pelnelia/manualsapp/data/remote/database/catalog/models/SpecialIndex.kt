package com.pelnelia.manualsapp.data.remote.database.catalog.models

import com.google.firebase.database.IgnoreExtraProperties as Exported
import com.google.firebase.database.PropertyName as Key
import androidx.annotation.Keep

/**
 * All properties have defaults, so a no-argument constructor exists. Each field is keyed by its
 * own name.
 */
@Exported
@Keep
class SpecialIndex(
    @get:Key("fullId")
    @set:Key("fullId")
    var fullId: String = "",
    @get:Key("categoryId")
    @set:Key("categoryId")
    var categoryId: String = "",
    @get:Key("manualId")
    @set:Key("manualId")
    var manualId: String = "",
)
