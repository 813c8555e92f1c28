package app.image

class DragChangeHandler(
    val scope: A9.F_2,
    val offsetState: c0.c0_2,
    val sizeState: c0.c0_2,
    val maxState: c0.W0_2,
    val scaleState: c0.c0_2,
    val onScaleChanged: G.w_2,
) : (Any?, Any?) -> Any? {
    override fun invoke(
        change: Any?,
        dragAmount: Any?,
    ): Any? {
        val drag = change as H0.u_2
        val delta = dragAmount as Float
        drag.a()
        val offset = offsetState as c0.h0_2
        val moved = offset.e() + delta
        val size = sizeState as c0.h0_2
        val height = size.e()
        // The offset is clamped to the range 0 to max times height: max 0.5 and height 800 allow
        // at most 400.
        offset.f(Q4.h_2.e(moved, 0.0f, (maxState.getValue() as Number).toFloat() * height))
        // The scale change follows the drag as a fraction of height: delta 40, height 800 and
        // scale 2 give 0.1.
        val factor = delta / size.e()
        val scrollAmount = (scaleState as c0.h0_2).e() * factor
        A9.I_2.x(
            scope,
            null,
            AnimateSuspend(onScaleChanged, scrollAmount, null, 0),
            3,
        )
        return Unit
    }
}
