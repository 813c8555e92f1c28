/*
 * Suspend lambda that runs one of three startup jobs chosen by caseId on the shared store and
 * inject values. Case 0 hands a job-0 MainStartupTask, holding store and inject, to A9.I_2.i, and
 * that task in turn starts cases 1 and 2 of this class. Cases 1 and 2 pass a handler object built
 * from inject to d3.o_2.g along with store. Each case moves label from 0 to 1: state 0 makes the
 * call and returns the suspend marker if the call suspends, and state 1 finishes with Unit when
 * the coroutine resumes.
 */
package app.ui

class StartupSuspendLambda(
    @JvmField val store: H0.y_2,
    @JvmField val inject: State,
    completion: g9.d_2?,
    @JvmField val caseId: Int,
) : i9.i_2(2, completion), p9.e_2 {
    /**
     * Starts at 0 and becomes 1 once the single call is made; any other value throws on
     * resumption.
     */
    @JvmField
    var label = 0

    /**
     * The copy keeps store, inject and caseId, and its label starts back at 0.
     */
    override fun create(value: Any?, completion: g9.d_2): g9.d_2 {
        when (caseId) {
            0 -> return StartupSuspendLambda(store, inject, completion, 0)
            1 -> return StartupSuspendLambda(store, inject, completion, 1)
            else -> return StartupSuspendLambda(store, inject, completion, 2)
        }
    }

    /**
     * Each call builds a fresh copy and starts it with Unit, so one instance is never run twice
     * from the start.
     */
    override fun invoke(p1: Any?, p2: Any?): Any? {
        val completion = p2 as g9.d_2
        when (caseId) {
            0 -> return (create(p1, completion) as StartupSuspendLambda).invokeSuspend(Unit)
            1 -> return (create(p1, completion) as StartupSuspendLambda).invokeSuspend(Unit)
            else -> return (create(p1, completion) as StartupSuspendLambda).invokeSuspend(Unit)
        }
    }

    public override fun invokeSuspend(result: Any?): Any? {
        val suspended = h9.a_2.COROUTINE_SUSPENDED
        when (caseId) {
            0 -> {
                when (this.label) {
                    0 -> {
                        Q4.h_2.q(result)
                        // label is set before the call so that a resumption after suspending lands
                        // in state 1 instead of repeating the call.
                        this.label = 1
                        // The task is built with the three-argument constructor, so store becomes
                        // its secondArg, inject its thirdArg, and its firstArg comes from the
                        // value A9.I_2.i passes in.
                        val outcome = A9.I_2.i(MainStartupTask(this.store, this.inject, null, 0), this)
                        if (outcome === suspended) {
                            return suspended
                        }
                    }
                    1 -> Q4.h_2.q(result)
                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
                return Unit
            }

            1 -> {
                when (this.label) {
                    0 -> {
                        Q4.h_2.q(result)
                        this.label = 1
                        // The handler for case 1 is built only from inject; it is passed to
                        // d3.o_2.g with store.
                        val outcome = d3.o_2.g(this.store, B.b0_2(this.inject, null, 2), this)
                        if (outcome === suspended) {
                            return suspended
                        }
                    }
                    1 -> Q4.h_2.q(result)
                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
                return Unit
            }

            else -> {
                when (this.label) {
                    0 -> {
                        Q4.h_2.q(result)
                        this.label = 1
                        // The callback and both handlers read inject. The two StateHandler
                        // instances differ only in their case number, 0 and 1.
                        val stateCallback = StateCallback(this.inject, 0)
                        val firstHandler = StateHandler(this.inject, 0)
                        val secondHandler = StateHandler(this.inject, 1)
                        val gestureCallback = B.E_2(this.inject, 6)
                        val wrappedCallback = A9.m_2(stateCallback, 1)
                        val wrappedHandler = B.x_2(firstHandler, 0)
                        val detector = B.y_2(0)
                        val defaultThreshold = B.I_2.a
                        val ref = kotlin.jvm.internal.z_2()
                        // All the pieces built above are bundled into one B.D_2 value, which is
                        // passed to d3.o_2.g together with store.
                        val outcome = d3.o_2.g(
                            store,
                            B.D_2(detector, ref, null, wrappedCallback, gestureCallback, secondHandler, wrappedHandler, null),
                            this
                        )
                        if (outcome === suspended) {
                            return suspended
                        }
                    }
                    1 -> Q4.h_2.q(result)
                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
                return Unit
            }
        }
    }
}
