package app.image

import android.graphics.Bitmap
import androidx.compose.runtime.MutableState
import app.imagecache.ImageManager as BitmapRepository
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import app.bitmap.ScaledSaveJob

/**
 * Each run cancels the previous save job, clears the error, and sets the path to empty. It starts
 * a scaled save only when enabled and recycled are both true and a bitmap is present.
 */
class BitmapLoadJob(
    val enabled: Boolean,
    val recycled: Boolean,
    val repository: BitmapRepository,
    val path: String,
    val scale: Float,
    val jobState: MutableState<Job?>,
    val errorState: MutableState<Bitmap?>,
    val pathState: MutableState<String>,
    val bitmapState: MutableState<Bitmap?>,
    completion: Continuation<Unit>?,
) : (Any?, Any?) -> Any? {
    fun create(
        value: Any?,
        completion: Continuation<Unit>?,
    ): Any =
        BitmapLoadJob(
            enabled,
            recycled,
            repository,
            path,
            scale,
            jobState,
            errorState,
            pathState,
            bitmapState,
            completion,
        )

    override fun invoke(
        value: Any?,
        completion: Any?,
    ): Any? {
        // The body never returns the suspend marker, so invoke runs it on a fresh copy and returns
        // Unit straight away.
        @Suppress("UNCHECKED_CAST")
        val job = create(value as CoroutineScope, completion as Continuation<Unit>) as BitmapLoadJob
        job.invokeSuspend(Unit)
        return Unit
    }

    fun invokeSuspend(result: Any?): Any? {
        jobState.value?.cancel(null)
        errorState.value = null
        pathState.value = ""
        if (enabled && recycled) {
            val bitmap = bitmapState.value
            if (bitmap != null) {
                val updatePathCallback = ImageLoadCallback(pathState, errorState, 2)
                val updateErrorCallback = ImageLoadCallback(pathState, errorState, 3)
                // The fresh job goes into the new scope's context and is stored in jobState, so
                // the next run can cancel it.
                val job = Job()
                CoroutineScope(Dispatchers.Default + job).launch(
                    block = ScaledSaveJob(
                        repository,
                        bitmap,
                        path,
                        scale,
                        updatePathCallback,
                        updateErrorCallback,
                        null,
                    ),
                )
                jobState.value = job
            }
        }
        return Unit
    }
}
