/*
 * A two-argument function object that makes a new SemaphoreSegment from an index and the previous
 * segment, always passing 0 as the third argument.
 */
package app.coroutines.semaphore

import kotlin.jvm.internal.FunctionReferenceImpl

object SemaphoreSegmentCreator : FunctionReferenceImpl(
    2,
    SemaphoreSupport::class.java,
    "createSegment",
    "createSegment(JLkotlinx/coroutines/sync/SemaphoreSegment;)Lkotlinx/coroutines/sync/SemaphoreSegment;",
    1,
), Function2<Long, SemaphoreSegment?, SemaphoreSegment> {
    override fun invoke(index: Long, prev: SemaphoreSegment?): SemaphoreSegment =
        SemaphoreSegment(index, prev, 0)
}
