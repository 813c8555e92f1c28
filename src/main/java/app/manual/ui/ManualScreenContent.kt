/*
 * Renders the manual viewer screen. It starts loading through a Hilt-provided ViewerViewModel,
 * then shows a pulsing placeholder while loading, an error panel with a back button if loading
 * fails, or the paged manual with an optional search panel and a toolbar. A pause observer reads
 * the latest view state and zero-based page to save the reading position. Search hits set the
 * query passed to each page and scroll the list. Without access, the translator toggle opens an
 * action sheet whose first action shows an interstitial behind a loading dialog and enables the
 * translator when it finishes.
 */
package app.manual.ui

import androidx.activity.compose.BackHandler
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.LocalLifecycleOwner
import app.dialogs.LoadingDialog
import app.locals.LocalInterstitial
import app.locals.LocalMessageHost
import app.search.SearchPanel
import app.store.BottomSheet as ActionsSheet
import app.store.SheetAction
import app.ui.AppButton as PrimaryButton
import app.ui.BodyText
import app.ui.TitleText
import app.ui.components.ManualPagesList
import app.ui.theme.ErrorTint
import app.ui.widgets.ViewerToolbar
import kotlinx.coroutines.launch

@Composable
fun ManualScreenContent(
    hasAccess: Boolean,
    onBack: () -> Unit,
) {
    val interstitial = LocalInterstitial.current
    val vm = hiltViewModel<ViewerViewModel>()
    val messageHost = LocalMessageHost.current

    val screenWidthDp = LocalConfiguration.current.screenWidthDp.toFloat()
    val lifecycleOwner = LocalLifecycleOwner.current
    val context = LocalContext.current

    val viewState = vm.viewState.collectAsState()
    val listState = rememberLazyListState()
    val scope = rememberCoroutineScope()

    // This is saveable, so the one-time jump to the start page is not repeated after a
    // configuration change.
    val initialScrollDone = rememberSaveable { mutableStateOf(false) }

    // State for showing or hiding the search bar
    val showSearch = rememberSaveable { mutableStateOf(false) }

    // Translator visibility is saveable too, unlike the menu and processing flags below, which
    // reset when the screen is recreated.
    val showTranslator = rememberSaveable { mutableStateOf(false) }

    val menuExpanded = remember { mutableStateOf(false) }

    val isProcessing = remember { mutableStateOf(false) }

    // State for the search text input
    val search = remember { mutableStateOf("") }

    // Each page is as wide as the screen, for example 411 becomes 411.dp.
    val pageWidth = remember { derivedStateOf { screenWidthDp.dp } }

    // The page number is one-based, so first visible index 0 gives page 1.
    val currentPage = remember { derivedStateOf { listState.firstVisibleItemIndex + 1 } }

    // The view model receives the state as it is at the moment of the back press, before the
    // screen's own back callback runs.
    BackHandler {
        vm.onBackPressed(viewState.value)
        onBack()
    }

    // Keyed on Unit, so loading starts once when the screen enters composition, not on each
    // recomposition.
    LaunchedEffect(Unit) {
        vm.loadManual()
    }

    // Updated holders let the observer, registered only once, read the latest state and page at
    // ON_PAUSE.
    val latestViewState = rememberUpdatedState(viewState.value)
    // This converts back to zero-based: index 4 gives page 5, which is stored as 4.
    val latestPage = rememberUpdatedState(currentPage.value - 1)
    // Keyed on the lifecycle owner, so if the owner changes the observer is removed from the old
    // one and registered on the new one.
    DisposableEffect(lifecycleOwner) {
        // Saves the reading position (zero-based, as the start page is read) whenever the screen pauses
        val observer = ManualPauseObserver(latestViewState, vm, latestPage, messageHost, context)
        lifecycleOwner.lifecycle.addObserver(observer)
        // Removing the observer on dispose keeps it from outliving the screen while it holds the
        // view model and context.
        onDispose { lifecycleOwner.lifecycle.removeObserver(observer) }
    }

    Column(modifier = Modifier.fillMaxSize()) {
        // Loading takes priority over an error; the error branch is checked only once loading is
        // false.
        if (viewState.value.isLoading) {
            val transition = rememberInfiniteTransition(label = "loading")
            // Alpha runs from 1 to 0.3 over 1000 ms and then jumps back to 1, because Restart does
            // not reverse.
            val alpha = transition.animateFloat(
                initialValue = 1f,
                targetValue = 0.3f,
                animationSpec = infiniteRepeatable(tween(1000), RepeatMode.Restart),
                label = "alpha"
            )
            Column(
                modifier = Modifier.fillMaxSize().padding(8.dp),
                verticalArrangement = Arrangement.spacedBy(8.dp),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // Equally weighted spacers above and below the content centre it vertically.
                Spacer(Modifier.weight(1f))
                Image(
                    painterResource(2131230866),
                    contentDescription = null,
                    modifier = Modifier.padding(top = 32.dp).size(50.dp).alpha(alpha.value)
                )
                BodyText(stringResource(2131755216))
                Spacer(Modifier.weight(1f))
            }
        } else if (viewState.value.errorMessage != null) {
            Column(
                modifier = Modifier.fillMaxSize().padding(8.dp),
                verticalArrangement = Arrangement.spacedBy(8.dp),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Spacer(Modifier.weight(1f))
                // This is the same drawable as in the loading state, tinted with the error colour.
                Icon(
                    painterResource(2131230866),
                    contentDescription = null,
                    modifier = Modifier.padding(top = 32.dp).size(50.dp),
                    tint = ErrorTint
                )
                TitleText(stringResource(2131755174))
                BodyText(viewState.value.errorMessage ?: "Unknown error")
                BodyText(stringResource(2131755219))
                Spacer(Modifier.size(8.dp))
                // Leaves through onBack directly, without the view model call that the back
                // handler makes.
                PrimaryButton(
                    modifier = Modifier.fillMaxWidth(),
                    text = stringResource(2131755076),
                    onClick = onBack
                )
                Spacer(Modifier.weight(1f))
            }
        } else {
            if (showSearch.value) {
                // Each hit stores its query for page rendering and animates the list to the hit's
                // page index.
                SearchPanel(viewState.value.searchFile) { query, page, _ ->
                    search.value = query
                    scope.launch { listState.animateScrollToItem(page) }
                }
            } else {
                // Closing search clears the query, so pages render without it.
                search.value = ""
            }

            val manual = viewState.value.manual
            if (manual != null) {
                // The zero-based first visible index is handed to every page, unlike the one-based
                // currentPage.
                val visiblePage = remember { derivedStateOf { listState.firstVisibleItemIndex } }
                ManualPagesList(
                    Modifier.weight(1f),
                    pageWidth.value,
                    manual.pages,
                    listState
                ) {
                    items(manual.pages) { index ->
                        ManualPage(
                            manual,
                            index,
                            visiblePage.value,
                            pageWidth.value,
                            viewState.value,
                            showTranslator.value,
                            search.value
                        )
                    }
                }

                // Scrolls to the stored start page only once per screen
                LaunchedEffect(viewState.value.startPage) {
                    // Keyed on startPage, so a start page that arrives late still triggers this
                    // effect. The saved flag lets only the first run scroll, and a null start page
                    // still marks the scroll as done.
                    if (!initialScrollDone.value) {
                        viewState.value.startPage?.let { listState.scrollToItem(it) }
                        initialScrollDone.value = true
                    }
                }
            }

            // Without access, turning the translator on opens the action sheet instead of enabling
            // it. The toolbar is also told whether a search file exists.
            ViewerToolbar(
                viewState.value.translatorAvailable,
                showTranslator.value,
                { enabled ->
                    if (!hasAccess) menuExpanded.value = true else showTranslator.value = enabled
                },
                viewState.value.searchFile != null,
                showSearch.value,
                { showSearch.value = it },
                onBack
            )
        }
    }

    // Driven by isProcessing, which is true from the start of the interstitial until its
    // completion callback.
    LoadingDialog(isProcessing.value)

    // List to hold the actions shown in the sheet
    val actions = listOf(
        SheetAction(2131230863, stringResource(2131755146), true) {
            isProcessing.value = true
            interstitial.show(context, messageHost) {
                isProcessing.value = false
                showTranslator.value = true
            }
        },
        SheetAction(2131230877, stringResource(2131755085), false) {
            // The second action only closes the sheet.
            menuExpanded.value = false
        },
    )

    // Visibility follows menuExpanded, and dismissing the sheet resets it.
    ActionsSheet(
        visible = menuExpanded.value,
        actions = actions,
        onDismiss = { menuExpanded.value = false },
        content = {}
    )
}
