/*
 * Renders the manuals screen for one listing type: a header, filter chips, a one- or two-column
 * grid of cards and a bottom bar, with an error panel taking the place of header, chips and grid
 * when the view model reports an error. Manuals come from ManualsViewModel's state flow and are
 * narrowed by the saved filter chip before reaching the grid. Tapping a card stores it as
 * selectedItem and raises the options sheet, whose callbacks reach the session and view model or
 * raise the access dialog and premium menu. Those surfaces and the download progress dialog all
 * read the same selectedItem.
 */
package app.manuals

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.foundation.lazy.grid.rememberLazyGridState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import app.bringintoview.toggleFavorite
import app.locals.LocalAnalyticsLogger
import app.locals.LocalMessageHost
import app.manuals.ui2.ManualEntry as ManualItem
import app.manuals.ui2.showActionSheet as ManualOptionsSheet
import app.store.BottomSheet as OptionsMenuSheet
import app.store.SheetAction as MenuOption
import app.ui2.Formatting.formatTitle
import com.pelnelia.manualsapp.R
import com.pelnelia.manualsapp.data.remote.database.catalog.types.ManualType as ManualKind
import com.pelnelia.manualsapp.ui.navigation.Routes
import display.isLandscape
import listing.ListingType
import kotlinx.coroutines.launch

@Composable
fun ManualsContent(
    listingType: ListingType,
    index: Int,
    isWide: Boolean,
    showDetail: Boolean,
    navigateTo: (Routes) -> Unit,
    onBack: () -> Unit
) {
    val session = LocalAppSession.current
    val viewModel: ManualsViewModel = hiltViewModel()
    val storage = LocalManualStorage.current
    // Decides the grid's column count further down: two columns in landscape, one otherwise.
    val landscape = isLandscape(LocalConfiguration.current)
    val context = LocalContext.current
    val gridState = rememberLazyGridState()
    val scope = rememberCoroutineScope()
    val userState = rememberUserState()
    val uiState by viewModel.state.collectAsState()
    // These flags are saveable and survive recreation, but selectedItem on the next line uses
    // plain remember and comes back null, so the selectedItem?.let callbacks then do nothing.
    var showDetailDialog by rememberSaveable { mutableStateOf(false) }
    var showOptions by rememberSaveable { mutableStateOf(false) }
    var showMenu by rememberSaveable { mutableStateOf(false) }
    var selectedFilter by rememberSaveable { mutableStateOf(ManualFilter.ALL) }
    var selectedItem by remember { mutableStateOf<ManualItem?>(null) }

    // Reloads only when the listing type changes, not on every recomposition.
    LaunchedEffect(listingType) {
        viewModel.loadManuals(listingType)
    }

    // derivedStateOf makes readers recompose only when the boolean flips, not on every scroll
    // offset change; the result drives each card's compact mode.
    val isScrolled by remember(gridState) {
        derivedStateOf { gridState.firstVisibleItemIndex > 0 }
    }

    // Manuals shown for the selected filter chip, matched on the manual's name
    val filteredManuals by remember(uiState.manualsUI, selectedFilter) {
        // Keyed on the list and the filter, so the list is recomputed only when either changes. A
        // manual named "Taller de Usuario" shows under both WORKSHOP and USER, and a Special
        // manual named "Partes" shows under both PARTS and SPECIAL.
        mutableStateOf(
            when (selectedFilter) {
                ManualFilter.WORKSHOP -> uiState.manualsUI.filter { it.manual.name.contains("Taller", ignoreCase = true) }
                ManualFilter.PARTS -> uiState.manualsUI.filter { it.manual.name.contains("Partes", ignoreCase = true) }
                ManualFilter.USER -> uiState.manualsUI.filter { it.manual.name.contains("Usuario", ignoreCase = true) }
                // Everything that matches none of the known names and is not a special manual
                ManualFilter.OTHER -> uiState.manualsUI.filter { item ->
                    listOf("Taller", "Partes", "Usuario").none { item.manual.name.contains(it, ignoreCase = true) } &&
                        item.manual.type != ManualKind.Special
                }
                ManualFilter.SPECIAL -> uiState.manualsUI.filter { it.manual.type == ManualKind.Special }
                ManualFilter.ALL -> uiState.manualsUI
            }
        )
    }

    // Falls back to ALL when the chosen chip matches nothing in a non-empty list, e.g. PARTS
    // restored with no "Partes" manual. While the list is still empty it leaves the filter alone.
    LaunchedEffect(filteredManuals, selectedFilter) {
        if (filteredManuals.isEmpty() && uiState.manualsUI.isNotEmpty() && selectedFilter != ManualFilter.ALL) {
            selectedFilter = ManualFilter.ALL
        }
    }

    Column(modifier = Modifier.fillMaxSize()) {
        // The bottom bar sits outside this if/else, so it stays visible in the error state too.
        if (uiState.errorMessage != null) {
            Column(
                modifier = Modifier.weight(1f),
                verticalArrangement = Arrangement.spacedBy(16.dp)
            ) {
                ErrorImage("Manuals load error", null, 0, 0)
                Spacer(modifier = Modifier.weight(1f))
                MessageText(
                    "Error: ${uiState.errorMessage}, please try again.",
                    Modifier.fillMaxWidth().padding(horizontal = 80.dp),
                    textAlign = TextAlign.Center
                )
                Spacer(modifier = Modifier.weight(1f))
            }
        } else {
            ManualsHeader(
                listingType,
                if (uiState.subTitle.length > 0) {
                    formatTitle(uiState.title) + " - " + uiState.subTitle
                } else {
                    formatTitle(uiState.title)
                },
                userState.isPremium,
                uiState.urlImage,
                uiState.manualsUI.size,
                uiState.isLoading
            )
            Spacer(modifier = Modifier.height(8.dp))
            // The chip callback writes selectedFilter, which rekeys filteredManuals and re-runs
            // the fallback effect above.
            FilterChipsRow(listingType, uiState.manualsAvailability, selectedFilter) { selectedFilter = it }
            Spacer(modifier = Modifier.height(8.dp))
            Spacer(modifier = Modifier.height(16.dp))
            // Scrolling is turned off while uiState.isLoading is true.
            ManualsGrid(
                Modifier.weight(1f),
                gridState,
                GridCells.Fixed(if (landscape) 2 else 1),
                userScrollEnabled = !uiState.isLoading
            ) {
                // Each card's click first records the item and only then asks the session to open
                // the sheet, so the sheet's callbacks find selectedItem already set.
                items(filteredManuals) { item ->
                    ManualCard(
                        item = item,
                        listingType = listingType,
                        isPremium = userState.isPremium,
                        isLoading = uiState.isLoading,
                        showDetail = showDetail,
                        compact = isScrolled,
                        onClick = {
                            selectedItem = item
                            session.runAction { showOptions = true }
                        }
                    )
                }
            }
        }
        ManualsBottomBar(onBack, navigateTo)
    }

    val analytics = LocalAnalyticsLogger.current
    val messageHost = LocalMessageHost.current
    // The selected manual as the list now holds it, so its favourite and purchase are current.
    val currentItem = selectedItem?.let { item -> uiState.manualsUI.firstOrNull { it.manual.fullId == item.manual.fullId } ?: item }
    ManualOptionsSheet(
        showOptions,
        currentItem,
        showDetail,
        {
            // The access dialog is raised only for a priced, unpurchased manual when showDetail is
            // on and the layout is not wide. A null favorite counts as not purchased, and a price
            // of 0 opens the manual directly.
            selectedItem?.let { item ->
                if (showDetail && !isWide && item.manual.price > 0 && item.favorite?.isPurchase != true) {
                    showDetailDialog = true
                } else {
                    session.openManual(item.manual, navigateTo)
                }
            }
        },
        { session.openPremium(navigateTo) },
        {
            selectedItem?.let { item ->
                session.runAction { viewModel.downloadManual(context, storage, item.manual) }
            }
        },
        {
            // With access (a subscription) this opens the premium menu; otherwise the
            // manual is bought with the user's coins (this screen's index).
            showOptions = false
            // The sheet is closed before branching, so on wide layouts the premium menu replaces
            // it rather than stacking on it.
            selectedItem?.let { item ->
                if (isWide) {
                    showMenu = true
                } else {
                    session.runAction { viewModel.openManual(context, storage, item.manual, index) }
                }
            }
        },
        {
            // Uses currentItem rather than selectedItem so the toggle starts from the latest
            // favourite state. It runs in the composition's coroutine scope, which is cancelled
            // when the screen leaves composition.
            currentItem?.let { item ->
                session.runAction {
                    scope.launch { toggleFavorite(item, analytics, viewModel, messageHost, context) }
                }
            }
        },
        {
            selectedItem?.let { item ->
                session.runAction { viewModel.reportManual(context, item.manual) }
            }
        },
        { showOptions = false }
    )

    val selectedManual = selectedItem?.manual
    if (selectedManual != null) {
        // Composed whenever a manual is selected. Whether it is shown depends on showDetailDialog,
        // and its viewer route flags Special manuals with true.
        ManualAccessDialog(
            showDetailDialog,
            index,
            selectedManual,
            { navigateTo(Routes.Viewer(selectedManual.fullId, selectedManual.type == ManualKind.Special)) },
            { session.openPremium(navigateTo) },
            { showDetailDialog = false }
        )
    }

    // The menu holds a single action leading to the premium screen.
    val menuOptions = listOf(
        MenuOption(R.drawable.ic_store, stringResource(R.string.go_premium), false) { session.openPremium(navigateTo) }
    )
    OptionsMenuSheet(
        visible = showMenu,
        actions = menuOptions,
        onDismiss = { showMenu = false }
    ) { }

    val activeManual = selectedItem?.manual
    if (activeManual != null) {
        // Composed for any selected manual and fed the shared PDF progress. Cancelling goes to the
        // view model.
        DownloadProgressDialog(activeManual.fullId, uiState.sharedPdfProgress) { viewModel.cancelDownload() }
    }
}
