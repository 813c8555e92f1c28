package com.pelnelia.manualsapp.ui.navigation

import kotlinx.serialization.Serializable

/** One value per route; part of each serialized route. */
@Serializable
enum class RouteId { Home, Models, Manuals, Viewer, TrainingLinks, Settings, Store, Purchases, Favorites, History }
