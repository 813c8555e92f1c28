/*
 * Builds the app's single navigation graph and hands each screen the account and billing data it
 * needs. Every destination writes its RouteId into shared state when it composes. That state
 * enables the system back handler only on Home, and it lets navigateHandler ignore requests for
 * the screen already showing. Screens move forward through navigateHandler and go back through
 * popBackStack, while reaching Home clears the stack. When accountInfo is null, credits fall back
 * to zero and every status flag to false.
 */
package com.pelnelia.manualsapp.ui.navigation

import account.AccountInfo
import androidx.activity.compose.BackHandler
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.toRoute
import app.billing2.BillingInfo
import billing.MembershipStatus
import app.billing2.SubscriptionState as SubscriptionStatus
import home.HomeScreen
import listing.ListingType
import manuals.ManualsScreen
import app.models.ModelsScreen
import app.settings.SettingsScreen
import app.store.StoreScreen
import viewer.ViewerScreen

/**
 * The outer callbacks are passed straight through. launchBillingFlow goes only to the store,
 * onCloseSession and onDeleteAccount only to settings, and onFinish only to the back handler.
 */
@Composable
fun Host(
    navController: NavHostController,
    accountInfo: AccountInfo?,
    billingInfo: BillingInfo?,
    launchBillingFlow: (String) -> Unit,
    onCloseSession: () -> Unit,
    onDeleteAccount: () -> Unit,
    onFinish: () -> Unit
) {
    // Starts at Home to match startDestination, so the back handler is already enabled before the
    // first destination composes.
    var currentRouteId by remember { mutableStateOf(RouteId.Home) }

    // Back on the Home screen leaves the app.
    BackHandler(currentRouteId == RouteId.Home) { onFinish() }

    // Compares only route IDs, so any request whose ID matches the current screen is dropped. For
    // example, a Manuals route with a different isSpecialList does nothing while Manuals is
    // showing.
    fun navigateHandler(route: Routes) {
        if (currentRouteId != route.routeId) {
            navController.navigate(route) {
                // Home replaces the stack; list screens are stacked on top of Home.
                if (route == Routes.Home) {
                    // An inclusive pop also removes the existing Home entry, so the newly pushed
                    // Home is left as the only entry in the stack.
                    popUpTo(Routes.Home) { inclusive = true }
                    launchSingleTop = true
                    restoreState = true
                } else if (route == Routes.Favorites || route == Routes.History || route == Routes.Purchases) {
                    // A non-inclusive pop keeps Home underneath. Going from Favorites to History
                    // leaves Home then History, so back returns to Home rather than Favorites. All
                    // other routes are pushed onto the current stack unchanged.
                    popUpTo(Routes.Home) { inclusive = false }
                }
            }
        }
    }

    NavHost(navController = navController, startDestination = Routes.Home) {
        // Each destination sets currentRouteId as it composes, before drawing its screen, which
        // keeps the back handler and navigateHandler in step with what is visible.
        composable<Routes.Home> {
            currentRouteId = RouteId.Home
            HomeScreen(accountInfo) { route -> navigateHandler(route) }
        }
        composable<Routes.Favorites> {
            currentRouteId = RouteId.Favorites
            // Both flags are compared with ACTIVE, so a null account, a missing membership or any
            // other status yields false.
            ManualsScreen(
                ListingType.FAVORITES,
                accountInfo?.credits ?: 0,
                accountInfo?.subscriptionStatus == SubscriptionStatus.ACTIVE,
                accountInfo?.membership?.status == MembershipStatus.ACTIVE,
                { route -> navigateHandler(route) },
                { navController.popBackStack() }
            )
        }
        composable<Routes.History> {
            currentRouteId = RouteId.History
            ManualsScreen(
                ListingType.HISTORY,
                accountInfo?.credits ?: 0,
                accountInfo?.subscriptionStatus == SubscriptionStatus.ACTIVE,
                accountInfo?.membership?.status == MembershipStatus.ACTIVE,
                { route -> navigateHandler(route) },
                { navController.popBackStack() }
            )
        }
        composable<Routes.Purchases> {
            currentRouteId = RouteId.Purchases
            ManualsScreen(
                ListingType.PURCHASES,
                accountInfo?.credits ?: 0,
                accountInfo?.subscriptionStatus == SubscriptionStatus.ACTIVE,
                accountInfo?.membership?.status == MembershipStatus.ACTIVE,
                { route -> navigateHandler(route) },
                { navController.popBackStack() }
            )
        }
        composable<Routes.Store> {
            currentRouteId = RouteId.Store
            // Missing numeric account values become 0 or 0L, while plan is passed on as null.
            StoreScreen(
                billingInfo,
                accountInfo?.subscriptionStatus == SubscriptionStatus.ACTIVE,
                accountInfo?.membership?.plan,
                accountInfo?.credits ?: 0,
                accountInfo?.extraCredits ?: 0,
                accountInfo?.startTime ?: 0L,
                accountInfo?.endTime ?: 0L,
                launchBillingFlow,
                { route -> navigateHandler(route) },
                { navController.popBackStack() }
            )
        }
        composable<Routes.Settings> {
            currentRouteId = RouteId.Settings
            SettingsScreen(
                accountInfo,
                onCloseSession,
                onDeleteAccount,
                { route -> navigateHandler(route) },
                { navController.popBackStack() }
            )
        }
        composable<Routes.Models> {
            currentRouteId = RouteId.Models
            ModelsScreen(
                { route -> navigateHandler(route) },
                { navController.popBackStack() }
            )
        }
        composable<Routes.Manuals> {
            currentRouteId = RouteId.Manuals
            // Decodes the typed arguments from the back stack entry once per entry, because
            // remember is keyed on that entry.
            val manualsRoute = remember(it) { it.toRoute<Routes.Manuals>() }
            ManualsScreen(
                if (manualsRoute.isSpecialList) ListingType.SPECIAL else ListingType.DEFAULT,
                accountInfo?.credits ?: 0,
                accountInfo?.subscriptionStatus == SubscriptionStatus.ACTIVE,
                accountInfo?.membership?.status == MembershipStatus.ACTIVE,
                { route -> navigateHandler(route) },
                { navController.popBackStack() }
            )
        }
        composable<Routes.TrainingLinks> {
            currentRouteId = RouteId.TrainingLinks
            ManualsScreen(
                ListingType.TRAINING_LINKS,
                accountInfo?.credits ?: 0,
                accountInfo?.subscriptionStatus == SubscriptionStatus.ACTIVE,
                accountInfo?.membership?.status == MembershipStatus.ACTIVE,
                { route -> navigateHandler(route) },
                { navController.popBackStack() }
            )
        }
        composable<Routes.Viewer> {
            currentRouteId = RouteId.Viewer
            // Either an active ad removal or an active subscription lets the translator open without
            // the interstitial. A null account gives false.
            val hasAccess = accountInfo?.subscriptionStatus == SubscriptionStatus.ACTIVE ||
                accountInfo?.membership?.status == MembershipStatus.ACTIVE
            // Only the back action is passed, so the viewer gets no navigateHandler and cannot
            // move forward from here.
            ViewerScreen(hasAccess) { navController.popBackStack() }
        }
    }
}
