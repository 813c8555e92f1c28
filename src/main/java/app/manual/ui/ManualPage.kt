/*
 * Draws one page of a manual in the viewer. ManualPage builds the page's Storage path and size
 * rules and passes them to PageImage. PageImage loads the bitmap into loadState and bitmapState.
 * Two further jobs read bitmapState, and each writes its own result bitmap, job and message state.
 * The bitmap drawn is the translation if there is one, else the highlight, else the plain page,
 * and the three jobs are cancelled when the page leaves the composition.
 */
package app.manual.ui

import android.graphics.Bitmap
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.image.ImageManagerEntryPoint
import app.image.TranslatePageJob
import app.image.HighlightPageJob
import app.ui.BodyText
import app.ui.TitleText
import app.ui.theme.ErrorTint
import app.ui.theme.PageBackground
import com.pelnelia.manualsapp.data.remote.database.catalog.models.Manual
import dagger.hilt.android.EntryPointAccessors
import imageload.BitmapReady
import imageload.EmptyImageState
import imageload.IdleImageState
import imageload.ImageLoadCoroutine
import imageload.ImageState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job

/** One page of the manual: its image `<path>img/<index>.webp` (zero-based), as PageItem asks for it. */
@Composable
fun ManualPage(
    manual: Manual,
    index: Int,
    visiblePage: Int,
    pageWidth: Dp,
    viewState: ViewerViewState,
    showTranslation: Boolean,
    query: String,
) {
    // A page with no bitmap yet still takes at least pageWidth in height; with path "a/b/" and
    // index 3 the image is a/b/img/3.webp, and only the page whose index equals visiblePage counts
    // as visible.
    PageImage(
        modifier = Modifier
            .fillMaxWidth()
            .defaultMinSize(minWidth = Dp.Unspecified, minHeight = pageWidth)
            .background(PageBackground, RectangleShape),
        pageIndex = index,
        imageUrl = manual.path + "img/" + index + ".webp",
        imageQuality = viewState.imageQuality,
        translatorTextSize = viewState.translatorTextSize,
        showTranslation = showTranslation,
        query = query,
        isVisible = index == visiblePage,
    )
}

/**
 * A page image from Storage through ImageManager's caches, decoded at the screen's width scaled by
 * the quality setting (0 a third, 1 two thirds, 2 the whole width). A page that cannot be had
 * shows the error icon and texts.
 */
@Suppress("UNCHECKED_CAST")
@Composable
fun PageImage(
    modifier: Modifier,
    pageIndex: Int,
    imageUrl: String,
    imageQuality: Int,
    translatorTextSize: Float,
    showTranslation: Boolean,
    query: String,
    isVisible: Boolean,
) {
    val context = LocalContext.current
    // remember with no keys looks up ImageManager once for as long as this page stays composed.
    val imageManager = remember {
        EntryPointAccessors.fromApplication(context.applicationContext, ImageManagerEntryPoint::class.java).imageManager()
    }
    // Converts the screen width to pixels at the current density; for example, 360 dp at density 3
    // is 1080 px.
    val screenWidth = with(LocalDensity.current) { LocalConfiguration.current.screenWidthDp.dp.roundToPx() }
    // This is integer arithmetic that multiplies before it divides; at 1080 px, quality 0 gives
    // 360, 1 gives 720 and 2 gives 1080.
    val width = screenWidth * (imageQuality + 1) / 3
    val jobState: MutableState<Job?> = remember { mutableStateOf(null) }
    val loadState: MutableState<ImageState> = remember { mutableStateOf(IdleImageState) }
    val bitmapState: MutableState<Bitmap?> = remember { mutableStateOf(null) }
    // Reloads when the path or the decode width changes; the height bound is twice the width. As
    // in RemoteImage, the first two arguments are skipLoading false and loadingEnabled true, so a
    // page loads even in a preview.
    LaunchedEffect(
        imageUrl, width,
        block = ImageLoadCoroutine(false, true, imageUrl, imageManager, width, width * 2, jobState, loadState, bitmapState, null)
            as suspend CoroutineScope.() -> Unit
    )
    // The query is marked on the visible page, unless it is translated (HighlightPageJob).
    val highlightJob: MutableState<Job?> = remember { mutableStateOf(null) }
    // The highlight keeps its own result and message, apart from the translation's, so each can be
    // cleared alone.
    val highlighted: MutableState<Bitmap?> = remember { mutableStateOf(null) }
    val highlightMessage: MutableState<String> = remember { mutableStateOf("") }
    // Keying on bitmapState.value reruns the highlight when the page's bitmap arrives or changes;
    // each run cancels the previous highlight and clears its result first.
    LaunchedEffect(
        query, isVisible, showTranslation, bitmapState.value,
        block = HighlightPageJob(query, isVisible, showTranslation, imageManager, imageUrl, highlightJob, highlighted, highlightMessage, bitmapState, null)
            as suspend CoroutineScope.() -> Unit
    )
    // With the translator on, the visible page shows its translation (TranslatePageJob).
    val translateJob: MutableState<Job?> = remember { mutableStateOf(null) }
    val translated: MutableState<Bitmap?> = remember { mutableStateOf(null) }
    val translateMessage: MutableState<String> = remember { mutableStateOf("") }
    // translatorTextSize is a key too, so changing the text size runs the translation again.
    LaunchedEffect(
        showTranslation, isVisible, bitmapState.value, translatorTextSize,
        block = TranslatePageJob(showTranslation, isVisible, imageManager, imageUrl, translatorTextSize, translateJob, translated, translateMessage, bitmapState, null)
            as suspend CoroutineScope.() -> Unit
    )
    // The three jobs end with the page.
    DisposableEffect(Unit) {
        // HighlightPageJob launches its work in a new scope with its own Job, not the effect's
        // scope, so only these cancels stop it when the page is disposed.
        onDispose {
            jobState.value?.cancel(null)
            highlightJob.value?.cancel(null)
            translateJob.value?.cancel(null)
        }
    }
    Box(modifier, contentAlignment = Alignment.Center) {
        // For example, with the translator off and a query set, translated stays null and the
        // highlighted bitmap is drawn in place of the plain one.
        val bitmap = translated.value ?: highlighted.value ?: bitmapState.value
        // Any bitmap, even a translated or highlighted one, is drawn only while loadState is
        // BitmapReady.
        if (bitmap != null && loadState.value == BitmapReady) {
            // The content description is the page index as text.
            Image(bitmap.asImageBitmap(), "$pageIndex", Modifier.fillMaxWidth(), contentScale = ContentScale.FillWidth)
        } else if (loadState.value == EmptyImageState) {
            // The error column has 8 dp padding and 8 dp gaps, is centred, and stacks the 50 dp
            // tinted icon, a title and a body text.
            Column(
                Modifier.padding(8.dp),
                verticalArrangement = Arrangement.spacedBy(8.dp),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Icon(painterResource(2131230866), null, Modifier.size(50.dp), tint = ErrorTint)
                TitleText(stringResource(2131755174))
                BodyText(stringResource(2131755219))
            }
        }
    }
}
