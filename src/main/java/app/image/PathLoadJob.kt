package app.image

import android.graphics.Bitmap
import androidx.compose.runtime.MutableState
import app.imagecache.ImageManager as BitmapRepository
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import app.bitmap.NamedSaveJob

/**
 * Like the scaled load, each run cancels the old job and resets the error and path. A named save
 * starts only for a non-empty path, with enabled true, recycled false and a bitmap present.
 */
class PathLoadJob(
    val path: String,
    val enabled: Boolean,
    val recycled: Boolean,
    val repository: BitmapRepository,
    val filePath: String,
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
        PathLoadJob(
            path,
            enabled,
            recycled,
            repository,
            filePath,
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
        // The body never returns the suspend marker, so invoke finishes synchronously and returns
        // Unit.
        @Suppress("UNCHECKED_CAST")
        val job = create(value as CoroutineScope, completion as Continuation<Unit>) as PathLoadJob
        job.invokeSuspend(Unit)
        return Unit
    }

    fun invokeSuspend(result: Any?): Any? {
        jobState.value?.cancel(null)
        errorState.value = null
        pathState.value = ""
        if (path.length > 0 && enabled && !recycled) {
            val bitmap = bitmapState.value
            if (bitmap != null) {
                val updatePathCallback = ImageLoadCallback(pathState, errorState, 4)
                val updateErrorCallback = ImageLoadCallback(pathState, errorState, 5)
                // The new job is stored in jobState after launch, so a later run cancels this save
                // before it starts its own.
                val job = Job()
                CoroutineScope(Dispatchers.Default + job).launch(
                    block = NamedSaveJob(
                        path,
                        repository,
                        bitmap,
                        updatePathCallback,
                        filePath,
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
