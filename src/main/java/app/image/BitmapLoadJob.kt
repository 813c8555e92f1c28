package app.image

import android.graphics.Bitmap
import app.bitmap.BitmapRepository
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
        val job = create(value as A9.F_2, completion as g9.d_2) as BitmapLoadJob
        job.invokeSuspend(Unit)
        return Unit
    }

    public override fun invokeSuspend(result: Any?): Any? {
        Q4.h_2.q(result)
        (jobState.getValue() as A9.l0_2?)?.cancel(null)
        errorState.setValue(null)
        pathState.setValue("")
        if (enabled && recycled) {
            val bitmap = bitmapState.getValue() as Bitmap?
            if (bitmap != null) {
                val updatePathCallback = StateCallback(pathState, errorState, 2)
                val updateErrorCallback = StateCallback(pathState, errorState, 3)
                // The fresh job goes into the new scope's context and is stored in jobState, so
                // the next run can cancel it.
                val job = A9.I_2.c()
                A9.I_2.x(
                    A9.I_2.b(
                        r7.b_2.I(A9.T_2.a, job),
                    ),
                    null,
                    ScaledSaveJob(
                        repository,
                        bitmap,
                        path,
                        scale,
                        updatePathCallback,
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
