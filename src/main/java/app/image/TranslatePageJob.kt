/*
 * Restarts an image translation each time it is run. invoke builds a fresh copy through create and
 * runs its invokeSuspend, which clears old results and launches a TranslateBitmapJob on a new
 * scope backed by its own Job. That Job is kept in jobState, which is how the next run finds and
 * cancels the previous translation. messageState and translatedState are shared with the two
 * ImageLoadCallback instances handed to the job.
 */
package app.image

import android.graphics.Bitmap
import androidx.compose.runtime.MutableState
import app.imagecache.ImageManager
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import app.bitmap.TranslateBitmapJob

/**
 * Each run cancels the previous translation job, clears the translated bitmap and the message. It
 * starts a translation only when showTranslation and isVisible are both true and a bitmap is present.
 */
class TranslatePageJob(
    val showTranslation: Boolean,
    val isVisible: Boolean,
    val imageManager: ImageManager,
    val imageUrl: String,
    val textSize: Float,
    val jobState: MutableState<Job?>,
    val translatedState: MutableState<Bitmap?>,
    val messageState: MutableState<String>,
    val bitmapState: MutableState<Bitmap?>,
    completion: Continuation<Unit>?,
) : (Any?, Any?) -> Any? {
    /**
     * value and completion are not used; the copy carries the same captured values and states.
     */
    fun create(
        value: Any?,
        completion: Continuation<Unit>?,
    ): Any =
        TranslatePageJob(
            showTranslation,
            isVisible,
            imageManager,
            imageUrl,
            textSize,
            jobState,
            translatedState,
            messageState,
            bitmapState,
            completion,
        )

    override fun invoke(
        value: Any?,
        completion: Any?,
    ): Any? {
        @Suppress("UNCHECKED_CAST")
        val job = create(value as CoroutineScope, completion as Continuation<Unit>) as TranslatePageJob
        job.invokeSuspend(Unit)
        return Unit
    }

    fun invokeSuspend(result: Any?): Any? {
        // The old job is cancelled before this run changes any state; when no job was stored,
        // nothing is cancelled.
        jobState.value?.cancel(null)
        translatedState.value = null
        messageState.value = ""
        if (showTranslation && isVisible) {
            val bitmap = bitmapState.value
            if (bitmap != null) {
                val onSuccess = ImageLoadCallback(messageState, translatedState, 2)
                val onError = ImageLoadCallback(messageState, translatedState, 3)
                // A standalone Job becomes the parent of the launched coroutine, so cancelling it
                // on the next run stops that coroutine. The work runs on Dispatchers.Default, not
                // on the caller's thread.
                val job = Job()
                CoroutineScope(Dispatchers.Default + job).launch(
                    block = TranslateBitmapJob(
                        imageManager,
                        bitmap,
                        imageUrl,
                        textSize,
                        onSuccess,
                        onError,
                        null,
                    ),
                )
                // jobState is replaced only when a job starts; otherwise it keeps the previous,
                // now cancelled, Job.
                jobState.value = job
            }
        }
        return Unit
    }
}
