package app.image

import android.graphics.Bitmap
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.sizeIn
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalInspectionMode
import androidx.compose.ui.unit.dp
import app.imagecache.ImageManager
import dagger.hilt.EntryPoint
import dagger.hilt.InstallIn
import dagger.hilt.android.EntryPointAccessors
import dagger.hilt.components.SingletonComponent
import imageload.BitmapReady
import imageload.IdleImageState
import imageload.ImageLoadCoroutine
import imageload.ImageState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job

/** How a composable reaches the app's ImageManager. */
@EntryPoint
@InstallIn(SingletonComponent::class)
interface ImageManagerEntryPoint {
    fun imageManager(): ImageManager
}

/**
 * An image from a Storage path or URL ([imageUrl]), decoded at most [width] x [height] through
 * ImageManager's caches, on a [color] background. With [unlimitedSize] it fills the space it is
 * given; otherwise it is shown at most [width] x [height] dp. Nothing is loaded with [skipLoading]
 * or in a preview.
 */
@Suppress("UNCHECKED_CAST")
@Composable
fun RemoteImage(
    modifier: Modifier,
    imageModifier: Modifier? = null,
    color: Long = 0L,
    contentScale: ContentScale = ContentScale.Fit,
    contentDescription: String?,
    imageUrl: String,
    width: Int,
    height: Int,
    unlimitedSize: Boolean,
    skipLoading: Boolean = false,
) {
    val context = LocalContext.current
    val imageManager = remember {
        EntryPointAccessors.fromApplication(context.applicationContext, ImageManagerEntryPoint::class.java).imageManager()
    }
    val loadingEnabled = !LocalInspectionMode.current
    val jobState: MutableState<Job?> = remember { mutableStateOf(null) }
    val loadState: MutableState<ImageState> = remember { mutableStateOf(IdleImageState) }
    val bitmapState: MutableState<Bitmap?> = remember { mutableStateOf(null) }
    val messageState: MutableState<String> = remember { mutableStateOf("") }
    // An http(s) URL (an account's picture) loads over http; anything else is a Storage path.
    val http = imageUrl.startsWith("http")
    LaunchedEffect(
        imageUrl, width, height, skipLoading,
        block = (if (http) app.image.ImageLoadCoroutine(
            !skipLoading && loadingEnabled, imageUrl, imageManager, width, height, jobState, bitmapState, messageState, null
        ) else ImageLoadCoroutine(
            skipLoading, loadingEnabled, imageUrl, imageManager, width, height, jobState, loadState, bitmapState, null
        )) as suspend CoroutineScope.() -> Unit
    )
    // A download still running when the image leaves the screen is cancelled.
    DisposableEffect(Unit) { onDispose { jobState.value?.cancel(null) } }
    Box(modifier.background(Color(color.toULong())), contentAlignment = Alignment.Center) {
        val bitmap = bitmapState.value
        if (bitmap != null && (http || loadState.value == BitmapReady)) {
            Image(
                bitmap = bitmap.asImageBitmap(),
                contentDescription = contentDescription,
                modifier = (imageModifier ?: Modifier).then(
                    if (unlimitedSize) Modifier.fillMaxSize() else Modifier.sizeIn(maxWidth = width.dp, maxHeight = height.dp)
                ),
                contentScale = contentScale,
            )
        }
    }
}
