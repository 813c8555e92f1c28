/*
 * Runs one of three suspendable blocks, chosen by kind, as a resumable state machine. create
 * copies the captured owner and float into a fresh instance, and invoke creates one and runs its
 * invokeSuspend. invokeSuspend sets label to 1 before each suspending call, so a later resume
 * skips straight to reading the result. Kind 0 hands owner and floatArg to f3.b_2.G. Kind 1 passes
 * a packed offset to a runner looked up from the owner's config and returns a float. Kind 2
 * settles anchors toward a target chosen from the velocity.
 */
package app.image

class AnimateSuspend :
    i9.i_2,
    (Any?, Any?) -> Any? {
    /**
     * Holds 0 before the first run and 1 once a suspending call has been made; any other value on
     * entry makes invokeSuspend throw.
     */
    var label = 0
    val kind: Int
    val owner: Any?
    var floatArg: Float = 0f

    /**
     * Only kind 1 uses this form; floatArg stays 0 until create copies the invoke value into it.
     */
    constructor(owner: U0.c_2, completion: g9.d_2?) : super(2, completion) {
        this.kind = 1
        this.owner = owner
    }

    constructor(owner: Any?, floatArg: Float, completion: g9.d_2?, kind: Int) : super(2, completion) {
        this.kind = kind
        this.owner = owner
        this.floatArg = floatArg
    }

    override fun create(
        value: Any?,
        completion: g9.d_2?,
    ): g9.d_2 =
        when (kind) {
            0 -> AnimateSuspend(owner as G.w_2, floatArg, completion, 0)
            1 -> {
                val block = AnimateSuspend(owner as U0.c_2, completion)
                // Kind 1 takes its float from the invoke argument, while kinds 0 and 2 keep the
                // floatArg captured at construction.
                block.floatArg = (value as Number).toFloat()
                block
            }

            else -> AnimateSuspend(owner as Y.z0_2, floatArg, completion, 2)
        }

    override fun invoke(
        value: Any?,
        completion: Any?,
    ): Any? =
        when (kind) {
            0 -> (create(value as A9.F_2, completion as g9.d_2) as AnimateSuspend).invokeSuspend(Unit)
            1 -> {
                val floatValue = (value as Number).toFloat()
                (create(floatValue, completion as g9.d_2) as AnimateSuspend).invokeSuspend(Unit)
            }

            else -> (create(value as A9.F_2, completion as g9.d_2) as AnimateSuspend).invokeSuspend(Unit)
        }

    public override fun invokeSuspend(result: Any?): Any? {
        val suspended = h9.a_2.COROUTINE_SUSPENDED
        when (kind) {
            0 -> {
                if (label != 0) {
                    if (label != 1) {
                        throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                    }
                    Q4.h_2.q(result)
                } else {
                    Q4.h_2.q(result)
                    label = 1
                    if (f3.b_2.G(owner as G.w_2, floatArg, this) === suspended) {
                        return suspended
                    }
                }
                return Unit
            }

            1 -> {
                val controller = owner as U0.c_2
                var outcome = result
                if (label != 0) {
                    if (label != 1) {
                        throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                    }
                    Q4.h_2.q(outcome)
                } else {
                    Q4.h_2.q(outcome)
                    val amount = floatArg
                    val config = controller.a.d
                    @Suppress("UNCHECKED_CAST")
                    val runner = checkNotNull(config.a.g(V0.i_2.e) as ((Any?, Any?) -> Any?)?)
                    controller.a.d.h(V0.t_2.u) as V0.h_2
                    // x = 0 in the high 32 bits, y = amount in the low 32 bits
                    val packed =
                        (0.0f.toRawBits().toLong() shl 32) or (amount.toRawBits().toLong() and 0xffffffffL)
                    // For amount 1.5f the raw bits are 0x3FC00000, so packed is
                    // 0x000000003FC00000, because 0.0f has raw bits 0.
                    label = 1
                    outcome = runner.invoke(u0.b_2(packed), this)
                    if (outcome === suspended) {
                        return suspended
                    }
                }
                // Reached both directly and after a resume. Only the low 32 bits of the result's a
                // are read back as a float, so a result packing x high and y low yields y.
                return Float.fromBits(((outcome as u0.b_2).a and 0xffffffffL).toInt())
            }

            else -> {
                if (label != 0) {
                    if (label != 1) {
                        throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                    }
                    Q4.h_2.q(result)
                } else {
                    Q4.h_2.q(result)
                    val controller = owner as Y.z0_2
                    val velocity = floatArg
                    label = 1
                    val anchors = controller.b
                    val current = anchors.g.getValue()
                    // next comes from anchors.c, given anchors.f(), the velocity and the current
                    // value. If anchors.d rejects next, the settle call below targets the current
                    // value instead.
                    val next = anchors.c(anchors.f(), velocity, current)
                    val settled =
                        if (anchors.d.invoke(next) as Boolean) {
                            androidx.compose.material3.internal.a_2.b(anchors, next, velocity, this)
                        } else {
                            androidx.compose.material3.internal.a_2.b(anchors, current, velocity, this)
                        }
                    if (settled === suspended) {
                        return suspended
                    }
                }
                return Unit
            }
        }
    }
}
