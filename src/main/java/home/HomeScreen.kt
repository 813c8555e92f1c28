/*
 * Draws the home screen from two sources: the AccountInfo passed in feeds the header, and
 * BrandsViewModel's state feeds the list, which loads when the screen enters composition and again
 * on Retry. Each tap becomes a Routes value handed to the caller's navigate, so this screen never
 * navigates by itself. The middle area takes all the height that the header and the bottom menu
 * leave, whether it shows the error, the placeholders or the brands.
 */
package home

import account.AccountInfo
import android.net.Uri
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import app.brands.BrandsViewModel
import app.ui2.AppColors
import app.ui2.CommonComposables
import app.ui2.Helpers
import app.ui2.Widgets
import billing.MembershipStatus
import com.pelnelia.manualsapp.R
import com.pelnelia.manualsapp.ui.navigation.Routes
import app.billing2.SubscriptionState as SubscriptionStatus

/**
 * The home screen: the account header, then
 * either the load error with Retry or the categories and brands, and the menu at the bottom.
 */
@Composable
fun HomeScreen(accountInfo: AccountInfo?, navigate: (Routes) -> Unit) {
    // hiltViewModel takes the view model from the nearest ViewModelStoreOwner, so coming back to
    // home can reuse state that is already loaded.
    val viewModel: BrandsViewModel = hiltViewModel()
    // collectAsStateWithLifecycle collects only while the lifecycle is at least STARTED, so state
    // changes reach the screen only while it is visible.
    val uiState by viewModel.stateFlow.collectAsStateWithLifecycle()
    // The list state lives in HomeScreen rather than in the LazyColumn, so the scroll position is
    // kept while the list is swapped for the error view and back.
    val listState = rememberLazyListState()
    // Keyed on the view model, load runs once for each instance and not on every recomposition.
    LaunchedEffect(viewModel) { viewModel.load() }
    Column(Modifier.fillMaxSize()) {
        // A blank name is treated as missing so the app's name is shown.
        val title = accountInfo?.name?.takeIf { it.isNotBlank() } ?: stringResource(R.string.app_name)
        // A null account shows as anonymous with 0 credits and no photo, and both ACTIVE checks
        // are false for it. An empty photo URL passes null instead of a Uri.
        CommonComposables.UserProfileHeader(
            accountInfo?.isAnonymous ?: true,
            title,
            accountInfo?.credits ?: 0,
            accountInfo?.photoUrl?.takeIf { it.isNotEmpty() }?.let { Uri.parse(it) },
            AVATAR_SIZE,
            accountInfo?.subscriptionStatus == SubscriptionStatus.ACTIVE,
            accountInfo?.membership?.status == MembershipStatus.ACTIVE,
        )
        // A load message replaces the list with the error view and its Retry.
        val message = uiState.message
        if (message != null) {
            // weight(1f) gives the error view the same space the list would take, so the menu
            // stays at the bottom.
            Box(Modifier.weight(1f), contentAlignment = Alignment.Center) {
                // Retry calls the same load as the first entry to the screen.
                CommonComposables.ErrorMessage(message) { viewModel.load() }
            }
        } else {
            // Scrolling is off while loading, so the placeholders cannot be scrolled.
            LazyColumn(
                modifier = Modifier.weight(1f),
                state = listState,
                contentPadding = PaddingValues(8.dp),
                verticalArrangement = Arrangement.spacedBy(8.dp),
                userScrollEnabled = !uiState.isLoading,
            ) {
                // Two fixed items always precede the brands, whether loading or not.
                item {
                    // With no categories this item is still present but empty, so the section
                    // title stays the second item.
                    if (uiState.categories.isNotEmpty()) {
                        // Every category opens the Manuals route as a special list, with the
                        // category's id, name and image URL.
                        CommonComposables.CategoryList(uiState.categories, CARD_HEIGHT, CATEGORY_WIDTH, { category ->
                            navigate(
                                Routes.Manuals(
                                    categoryId = category.id,
                                    categoryName = category.name,
                                    categoryBgUrl = category.imageUrl,
                                    isSpecialList = true,
                                )
                            )
                        }, false)
                    }
                }
                item { Widgets.SectionTitle(stringResource(R.string.choose_brand)) }
                // While loading, 30 placeholder items stand in for the brands.
                if (uiState.isLoading) {
                    // Placeholders have no key. Once loading ends, the real brands replace them.
                    items(30) { index -> LoadingPlaceholder(index) }
                } else {
                    // Brands are keyed by id, so each row keeps its state when the list changes
                    // order or size.
                    items(uiState.brands, key = { it.id }) { brand ->
                        CommonComposables.BrandLogo(brand.imageUrl, brand.name, CARD_HEIGHT, false) {
                            navigate(Routes.Models(brand.id, brand.name, brand.imageUrl))
                        }
                    }
                }
            }
        }
        HomeMenu(navigate)
    }
}

/** A grey box in a brand's place; its shade is staggered over eight positions. */
@Composable
private fun LoadingPlaceholder(index: Int) {
    // Worked example: index 0 gives alpha 0.5, index 7 gives 0.5 + 7 × 0.0625 = 0.9375, and index
    // 8 starts again at 0.5, so no placeholder is fully opaque.
    Box(
        Modifier
            .fillMaxWidth()
            .height(CARD_HEIGHT.dp)
            .clip(RoundedCornerShape(8.dp))
            .background(AppColors.cardBackground.copy(alpha = 0.5f + (index % 8) * 0.0625f))
    )
}

/** The menu under the list: Store, Settings, Favorites, History and Purchases. */
@Composable
private fun HomeMenu(navigate: (Routes) -> Unit) {
    // Each of the five items has weight 1f, so they split the row's width equally after the 8 dp
    // gaps.
    Row(
        Modifier
            .fillMaxWidth()
            .padding(8.dp),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        MenuItem(R.drawable.ic_store, stringResource(R.string.store), Modifier.weight(1f)) { navigate(Routes.Store) }
        MenuItem(R.drawable.ic_settings, stringResource(R.string.settings), Modifier.weight(1f)) { navigate(Routes.Settings) }
        MenuItem(R.drawable.ic_favorite, stringResource(R.string.favorites), Modifier.weight(1f)) { navigate(Routes.Favorites) }
        MenuItem(R.drawable.ic_history, stringResource(R.string.history), Modifier.weight(1f)) { navigate(Routes.History) }
        MenuItem(R.drawable.ic_purchases, stringResource(R.string.purchases), Modifier.weight(1f)) { navigate(Routes.Purchases) }
    }
}

/**
 * One menu entry: a 24 dp icon over a one-line label, with the whole column clickable.
 */
@Composable
private fun MenuItem(icon: Int, label: String, modifier: Modifier, onClick: () -> Unit) {
    Column(modifier.clickable(onClick = onClick), horizontalAlignment = Alignment.CenterHorizontally) {
        Image(painterResource(icon), contentDescription = null, modifier = Modifier.size(24.dp))
        // A single line with an ellipsis stops a long label from making the menu taller.
        Helpers.LabelText(label, maxLines = 1, ellipsis = true)
    }
}

private const val AVATAR_SIZE = 48f
/**
 * The placeholders are drawn at CARD_HEIGHT dp. The same value goes to CategoryList and BrandLogo.
 */
private const val CARD_HEIGHT = 120f
private const val CATEGORY_WIDTH = 160f
