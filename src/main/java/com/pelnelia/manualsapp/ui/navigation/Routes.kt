/*
 * Defines the app's navigation destinations as a closed, serializable hierarchy, where each
 * destination holds its screen arguments as fields and passes a RouteId tag to the base class.
 */
package com.pelnelia.manualsapp.ui.navigation

import kotlinx.serialization.Serializable

@Serializable
sealed class Routes(val routeId: RouteId) {
    @Serializable data object Home : Routes(RouteId.Home)

    @Serializable data class Models(
        val brandId: String = "",
        val brandName: String = "",
        val brandLogoUrl: String = ""
    ) : Routes(RouteId.Models)

    /**
     * Every field has a default, so Manuals can be built without arguments.
     */
    @Serializable data class Manuals(
        val brandId: String = "",
        val brandName: String = "",
        val categoryId: String = "" ,
        val categoryName: String = "",
        val categoryBgUrl: String = "" ,
        val modelId: String = "" ,
        val modelName: String = "",
        val modelImageUrl: String = "",
        val isSpecialList: Boolean = false
    ) : Routes(RouteId.Manuals)

    /**
     * Unlike Models and Manuals, Viewer has no defaults, so both fields must always be supplied.
     */
    @Serializable data class Viewer(
        val fullId: String,
        val isSpecial: Boolean
    ) : Routes(RouteId.Viewer)

    @Serializable data class TrainingLinks(val brandId: String) : Routes(RouteId.TrainingLinks)

    @Serializable data object Settings : Routes(RouteId.Settings)
    @Serializable data object Store : Routes(RouteId.Store)
    @Serializable data object Purchases : Routes(RouteId.Purchases)
    @Serializable data object Favorites : Routes(RouteId.Favorites)
    @Serializable data object History : Routes(RouteId.History)
}
