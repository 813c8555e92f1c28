package app.image

import android.graphics.Bitmap
import app.bitmap.BitmapRepository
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
    val jobState: c0.d0_2,
    val errorState: c0.d0_2,
    val pathState: c0.d0_2,
    val bitmapState: c0.d0_2,
    completion: g9.d_2?,
) : i9.i_2(2, completion),
    (Any?, Any?) -> Any? {
    override fun create(
        value: Any?,
        completion: g9.d_2?,
    ): g9.d_2 =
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
        val job = create(value as A9.F_2, completion as g9.d_2) as PathLoadJob
        job.invokeSuspend(Unit)
        return Unit
    }

    public override fun invokeSuspend(result: Any?): Any? {
        Q4.h_2.q(result)
        (jobState.getValue() as A9.l0_2?)?.cancel(null)
        errorState.setValue(null)
        pathState.setValue("")
        if (path.length > 0 && enabled && !recycled) {
            val bitmap = bitmapState.getValue() as Bitmap?
            if (bitmap != null) {
                val updatePathCallback = StateCallback(pathState, errorState, 4)
                val updateErrorCallback = StateCallback(pathState, errorState, 5)
                // The new job is stored in jobState after launch, so a later run cancels this save
                // before it starts its own.
                val job = A9.I_2.c()
                A9.I_2.x(
                    A9.I_2.b(
                        r7.b_2.I(A9.T_2.a, job),
                    ),
                    null,
                    NamedSaveJob(
                        path,
                        repository,
                        bitmap,
                        updatePathCallback,
                        filePath,
                        updateErrorCallback,
                        null,
                    ),
                    3,
                )
                jobState.setValue(job)
            }
        }
        return Unit
    }
}
