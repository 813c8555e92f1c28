package app.manuals

import android.support.v4.media.session.a_2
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
import app.banners.DefaultBanner
import app.catalog.ManualFilter
import app.catalog.ManualItem
import app.catalog.ManualType
import app.common.ErrorAnimation
import app.common.rememberUserState
import app.components.DownloadProgressDialog
import app.components.ManualsGrid
import app.data.ManualKind
import app.display.isLandscape
import app.filters.FilterChipsRow
import app.header.ManualsHeader
import app.menu.MenuOption
import app.menu.OptionsMenuSheet
import app.navigation.ManualsBottomBar
import app.options.ManualOptionsSheet
import app.promo.PromoBanner
import app.text.formatTitle
import app.typography.MessageText
import app.ui.LocalAppSession
import app.ui.LocalManualStorage
import kotlinx.coroutines.launch

@Composable
fun ManualsContent(
    category: ManualType,
    index: Int,
    isWide: Boolean,
    showDetail: Boolean,
    navigateTo: (String) -> Unit,
    onBack: () -> Unit
) {
    val session = LocalAppSession.current
    val viewModel: ManualsViewModel = hiltViewModel()
    val storage = LocalManualStorage.current
    val landscape = isLandscape(LocalConfiguration.current)
    val context = LocalContext.current
    val gridState = rememberLazyGridState()
    val scope = rememberCoroutineScope()
    val userState = rememberUserState()
    val uiState by viewModel.uiState.collectAsState()
    var showDetailDialog by rememberSaveable { mutableStateOf(false) }
    var showOptions by rememberSaveable { mutableStateOf(false) }
    var showMenu by rememberSaveable { mutableStateOf(false) }
    var selectedFilter by rememberSaveable { mutableStateOf(ManualFilter.ALL) }
    // Unlike the flags above, this is not saved across recreation, so every callback below
    // re-checks it for null before acting.
    var selectedItem by remember { mutableStateOf<ManualItem?>(null) }

    // Reloads only when the category changes, not on every recomposition.
    LaunchedEffect(category) {
        viewModel.loadManuals(category)
    }

    // derivedStateOf recomposes only when the flag flips, not on every scroll offset. Cards turn
    // compact once the first item has scrolled off.
    val isScrolled by remember(gridState) {
        derivedStateOf { gridState.firstVisibleItemIndex > 0 }
    }

    // Manuals shown for the selected filter chip, matched on the manual's name
    val filteredManuals by remember(uiState.manuals, selectedFilter) {
        mutableStateOf(
            when (selectedFilter) {
                // Matching is a case-insensitive substring test, so one name can match several
                // chips and show under each of them.
                ManualFilter.WORKSHOP -> uiState.manuals.filter { it.manual.name.contains("Taller", ignoreCase = true) }
                ManualFilter.PARTS -> uiState.manuals.filter { it.manual.name.contains("Partes", ignoreCase = true) }
                ManualFilter.USER -> uiState.manuals.filter { it.manual.name.contains("Usuario", ignoreCase = true) }
                // Everything that matches none of the known names and is not a special manual
                ManualFilter.OTHER -> uiState.manuals.filter { item ->
                    listOf("Manual", "Taller", "Partes", "Usuario").none { item.manual.name.contains(it, ignoreCase = true) } &&
                        item.manual.type != ManualKind.Special
                }
                ManualFilter.SPECIAL -> uiState.manuals.filter { it.manual.type == ManualKind.Special }
                ManualFilter.ALL -> uiState.manuals
            }
        )
    }

    // Falls back to ALL when the chosen chip matches nothing. Requiring a non-empty source list
    // keeps an empty or still-loading list from resetting the chip. Skipping ALL stops the effect
    // from re-firing on its own result.
    LaunchedEffect(filteredManuals, selectedFilter) {
        if (filteredManuals.isEmpty() && uiState.manuals.isNotEmpty() && selectedFilter != ManualFilter.ALL) {
            selectedFilter = ManualFilter.ALL
        }
    }

    Column(modifier = Modifier.fillMaxSize()) {
        // The error view replaces the header, chips, banner and grid. The bottom bar below stays
        // in both branches.
        if (uiState.error != null) {
            Column(
                modifier = Modifier.weight(1f),
                verticalArrangement = Arrangement.spacedBy(16.dp)
            ) {
                ErrorAnimation("Manuals load error", null, 0, 0)
                Spacer(modifier = Modifier.weight(1f))
                MessageText(
                    "Error: ${uiState.error}, please try again.",
                    Modifier.fillMaxWidth().padding(horizontal = 80.dp),
                    textAlign = TextAlign.Center
                )
                Spacer(modifier = Modifier.weight(1f))
            }
        } else {
            ManualsHeader(
                category,
                if (uiState.model.length > 0) {
                    formatTitle(uiState.brand) + " - " + uiState.model
                } else {
                    formatTitle(uiState.brand)
                },
                userState.isPremium,
                uiState.summary,
                uiState.manuals.size,
                uiState.isLoading
            )
            Spacer(modifier = Modifier.height(8.dp))
            FilterChipsRow(category, uiState.filterStats, selectedFilter) { selectedFilter = it }
            Spacer(modifier = Modifier.height(8.dp))
            PromoBanner(DefaultBanner)
            Spacer(modifier = Modifier.height(16.dp))
            ManualsGrid(
                Modifier.weight(1f),
                gridState,
                GridCells.Fixed(if (landscape) 2 else 1),
                userScrollEnabled = !uiState.isLoading
            ) {
                items(filteredManuals) { item ->
                    ManualCard(
                        item = item,
                        category = category,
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

    ManualOptionsSheet(
        showOptions,
        selectedItem,
        showDetail,
        {
            // The detail dialog is used only when details are on and the layout is narrow.
            // Otherwise the manual opens directly.
            selectedItem?.let { item ->
                if (showDetail && !isWide) {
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
            // With details on, this opens the options menu instead of opening the manual through
            // the view model with this screen's index.
            selectedItem?.let { item ->
                if (showDetail) {
                    showMenu = true
                } else {
                    session.runAction { viewModel.openManual(context, storage, item.manual, index) }
                }
            }
        },
        {
            selectedItem?.let { item ->
                session.runAction {
                    // Runs in the composition's scope, so it is cancelled if this screen leaves
                    // composition.
                    scope.launch { viewModel.shareManual(context, storage, item.manual) }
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
    // The dialog is composed only while a manual is selected. Its visibility comes from
    // showDetailDialog.
    if (selectedManual != null) {
        a_2.a(
            showDetailDialog,
            index,
            { navigateTo(selectedManual.fullId) },
            { session.openPremium(navigateTo) },
            { showDetailDialog = false }
        )
    }

    val menuLabel = stringResource(2131755198)
    val menuOptions = listOf(
        MenuOption(2131230904, menuLabel, false) { session.openPremium(navigateTo) }
    )
    OptionsMenuSheet(
        visible = showMenu,
        options = menuOptions,
        onDismiss = { showMenu = false }
    ) { }

    val activeManual = selectedItem?.manual
    // Composed for any selected manual. Cancelling is handed to the view model.
    if (activeManual != null) {
        DownloadProgressDialog(activeManual.fullId, uiState.downloadProgress) { viewModel.cancelDownload() }
    }
}
