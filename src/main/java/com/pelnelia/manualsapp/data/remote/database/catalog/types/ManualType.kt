package com.pelnelia.manualsapp.data.remote.database.catalog.types

import kotlinx.serialization.Serializable

/** A catalogue manual, or one of a special list. */
@Serializable
enum class ManualType { Manual, Special }
