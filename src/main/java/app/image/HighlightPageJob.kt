package app.image

import android.graphics.Bitmap
import androidx.compose.runtime.MutableState
import app.imagecache.ImageManager
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import app.bitmap.HighlightBitmapJob

/**
 * Like the translation job, each run cancels the old job and clears the highlighted bitmap and the
 * message. A highlight starts only for a non-empty query, with isVisible true, showTranslation false
 * and a bitmap present.
 */
class HighlightPageJob(
    val query: String,
    val isVisible: Boolean,
    val showTranslation: Boolean,
    val imageManager: ImageManager,
    val imageUrl: String,
    val jobState: MutableState<Job?>,
    val highlightedState: MutableState<Bitmap?>,
    val messageState: MutableState<String>,
    val bitmapState: MutableState<Bitmap?>,
    completion: Continuation<Unit>?,
) : (Any?, Any?) -> Any? {
    fun create(
        value: Any?,
        completion: Continuation<Unit>?,
    ): Any =
        HighlightPageJob(
            query,
            isVisible,
            showTranslation,
            imageManager,
            imageUrl,
            jobState,
            highlightedState,
            messageState,
            bitmapState,
            completion,
        )

    override fun invoke(
        value: Any?,
        completion: Any?,
    ): Any? {
        // The body never returns the suspend marker, so invoke finishes synchronously and returns
        // Unit.
        @Suppress("UNCHECKED_CAST")
        val job = create(value as CoroutineScope, completion as Continuation<Unit>) as HighlightPageJob
        job.invokeSuspend(Unit)
        return Unit
    }

    fun invokeSuspend(result: Any?): Any? {
        jobState.value?.cancel(null)
        highlightedState.value = null
        messageState.value = ""
        if (query.length > 0 && isVisible && !showTranslation) {
            val bitmap = bitmapState.value
            if (bitmap != null) {
                val onSuccess = ImageLoadCallback(messageState, highlightedState, 4)
                val onError = ImageLoadCallback(messageState, highlightedState, 5)
                // The new job is stored in jobState after launch, so a later run cancels this highlight
                // before it starts its own.
                val job = Job()
                CoroutineScope(Dispatchers.Default + job).launch(
                    block = HighlightBitmapJob(
                        query,
                        imageManager,
                        bitmap,
                        onSuccess,
                        imageUrl,
                        onError,
                        null,
                    ),
                )
                jobState.value = job
            }
        }
        return Unit
    }
}
