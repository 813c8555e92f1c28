/*
 * Runs one of two suspending animation jobs behind a single invoke call, and the public
 * constructor used decides which. The first constructor sets variant 0 and fills the three
 * line-progress fields. The second sets variant 1 and fills only the transition. The non-null
 * assertions in invoke therefore hold only for the fields that the chosen constructor filled.
 */
package app.animation

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationSpec
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.Transition
import androidx.compose.animation.core.durationScale
import androidx.compose.runtime.monotonicFrameClock
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.isActive
import state.AnimatableHolder
import kotlin.coroutines.coroutineContext

// Variant 0 animates a held Animatable to a target; variant 1 drives a transition frame by frame
class AnimationFlowCoroutine private constructor(
    var receiverLineProgress: AnimatableHolder? = null,
    var lineDuration: Float = 0f,
    var animatorLineProgress: AnimationSpec<Float>? = null,
    val animatorLoader: Transition<*>? = null,
    val variant: Int
) {

    constructor(receiverLineProgress: AnimatableHolder, lineDuration: Float, animatorLineProgress: AnimationSpec<Float>)
            : this(receiverLineProgress = receiverLineProgress, lineDuration = lineDuration, animatorLineProgress = animatorLineProgress, variant = 0)

    constructor(animatorLoader: Transition<*>)
            : this(animatorLoader = animatorLoader, variant = 1)

    @Suppress("UNCHECKED_CAST")
    suspend operator fun invoke(receiverLoader: CoroutineScope) {
        // Suspends until the animation to lineDuration ends or is cancelled; the cast assumes the
        // holder's animatable carries Float values.
        if (variant == 0) (receiverLineProgress!!.animatable as Animatable<Float, AnimationVector1D>).animateTo(lineDuration, animatorLineProgress!!)
        else {
            // The duration scale is read once before the loop, so a later change to it is not seen
            // by onFrame.
            val data = receiverLoader.coroutineContext.durationScale
            while (receiverLoader.isActive) {
                // The frame clock comes from the calling coroutine's own context, not from
                // receiverLoader; the loop stops only when receiverLoader's scope is no longer
                // active, checked once per frame.
                coroutineContext.monotonicFrameClock.withFrameNanos { frameTimeNanos ->
                    animatorLoader!!.onFrame(frameTimeNanos, data)
                }
            }
        }
    }

}
