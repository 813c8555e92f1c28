/*
 * Packs many small suspendable jobs into one callable type. Each constructor fixes an integer kind
 * and a captured object, and invoke branches on that kind, casting the captured object to the type
 * that branch expects. Most branches hand the object to a flow collection, an animation, a frame
 * loop or another task and return Unit, while kinds 1, 11 and 12 return what their last call
 * yields. All fields are immutable, and only kind 3 reads the index.
 */
package app.flow

import androidx.compose.animation.core.animateTo
import androidx.compose.animation.core.spring
import androidx.compose.runtime.withFrameMillis
import androidx.compose.runtime.withFrameNanos
import androidx.compose.ui.input.pointer.SuspendingPointerInputModifierNodeImpl
import app.anim.TransitionDriver
import app.brands.BrandsCombiner
import app.brands.BrandsStartAction
import app.brands.BrandsViewModel
import app.brands.StateCollector
import app.catalog.CatalogLoader
import app.catalog.ModelsLoader
import app.flow2.TransformFlow
import app.gesture.FrameDriver
import app.gesture.GestureNode
import app.gesture.RefCollector
import app.gesture.SettleTarget
import app.gesture.TickerImpl
import app.manual.ui.ViewerViewModel
import app.models.ModelsCollector
import app.models.ModelsCombiner
import app.models.ModelsStartAction
import app.models.ModelsViewModel
import app.net.ErrorHandler
import app.net.RetryPredicate
import app.selection.IndexTarget
import app.settings.PreferencesSource
import app.storage.StoreOwner
import app.ui.OffsetAnimator
import app.util.awaitSettled
import app.util.labeled
import app.work.ScopedWorker
import app.work.WorkerTask
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.FlowPreview
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.flow.retryWhen
import kotlinx.coroutines.flow.timeout
import kotlinx.coroutines.isActive
import kotlin.jvm.internal.Ref
import kotlin.time.Duration.Companion.milliseconds

/** Suspendable task whose work is selected by [kind]; [captured] is the object it works on. */
class SuspendTask private constructor(
    private val kind: Int,
    private val captured: Any?,
    private val index: Int
) : suspend (Any?) -> Any? {

    /**
     * Selects kind 0, so invoke must be given a CoroutineScope as its receiver; captured stays
     * null.
     */
    constructor() : this(0, null, 0)

    /**
     * For example, SuspendTask(target, 2) calls target.select(2) when invoked.
     */
    constructor(target: IndexTarget, index: Int) : this(3, target, index)

    /**
     * The kind must match captured's type or invoke throws ClassCastException; any kind outside 0
     * to 15 falls into the last branch, which casts captured to FrameDriver.
     */
    constructor(captured: Any?, kind: Int) : this(kind, captured, 0)

    /**
     * Kind 10 drops the lambda's result and returns Unit.
     */
    constructor(block: suspend () -> Any?) : this(10, block, 0)

    @OptIn(FlowPreview::class)
    override suspend fun invoke(receiver: Any?): Any? {
        return when (kind) {
            0 -> { // waits for frames while the receiving scope is active
                val scope = receiver as CoroutineScope
                // Each pass suspends until the next frame, so the loop checks the job once per
                // frame instead of spinning.
                while (scope.coroutineContext.isActive) {
                    withFrameNanos { }
                }
                Unit
            }
            1 -> {
                val owner = captured as ChannelOwner
                // The child scope makes invoke wait for every coroutine the task launches before
                // returning its result.
                coroutineScope(ChannelTask(owner.channel, null, 0))
            }
            2 -> {
                (captured as Flow<*>).collect()
                Unit
            }
            3 -> {
                (captured as IndexTarget).select(index)
                Unit
            }
            4 -> { // springs the animated value back to zero
                val animator = captured as OffsetAnimator
                // The 0.5 visibility threshold lets the spring finish once it is within half a
                // unit of zero.
                animator.state.animateTo(
                    0f,
                    spring(stiffness = 400f, visibilityThreshold = 0.5f),
                    true
                )
                Unit
            }
            5 -> {
                val node = captured as SuspendingPointerInputModifierNodeImpl
                // The handler is the receiver, so the node's invoke runs in the handler's scope.
                with(node.pointerInputEventHandler) { node.invoke() }
                Unit
            }
            6 -> {
                // The child scope keeps invoke suspended until all work started there completes.
                coroutineScope(WorkerTask(captured as ScopedWorker, null, 5))
                Unit
            }
            7 -> { // brands and categories
                val viewModel = captured as BrandsViewModel
                val repository = viewModel.repository
                val brands = labeled(flow(CatalogLoader(repository, null, 0)), "Brands")
                val categories = labeled(flow(CatalogLoader(repository, null, 1)), "Categories")
                // combine emits only after both sources have emitted, then again when either
                // changes; onStart runs before upstream collection begins, and
                // distinctUntilChanged keeps equal consecutive results from reaching the
                // collector.
                combine(brands, categories, BrandsCombiner(viewModel, null))
                    .onStart(BrandsStartAction(viewModel, null, 1))
                    .distinctUntilChanged()
                    .collect(StateCollector(viewModel, 0))
                Unit
            }
            8 -> { // models of one brand
                val viewModel = captured as ModelsViewModel
                val repository = viewModel.repository
                val brandId = viewModel.brandId
                val models = labeled(flow(ModelsLoader(brandId, repository, null, 0)), "models($brandId)")
                // Each attempt fails after 10 seconds without completing; retryWhen sees that
                // failure and others, and catch handles what is left so the error does not cancel
                // combine.
                val details = flow(RepositoryTask(repository, brandId, null, 21))
                    .timeout(10000.milliseconds)
                    .retryWhen(RetryPredicate(4, null, 1))
                    .catch(ErrorHandler(3, null, 2))
                combine(models, details, ModelsCombiner(viewModel, null))
                    .onStart(ModelsStartAction(viewModel, null, 1))
                    .distinctUntilChanged(EquivalenceCheck(viewModel, 7))
                    .collect(ModelsCollector(viewModel, 1))
                Unit
            }
            9 -> {
                val viewModel = captured as ViewerViewModel
                TransformFlow(viewModel.store.state, viewModel, 3)
                    .distinctUntilChanged()
                    .collect(StateCollector(viewModel, 4))
                Unit
            }
            10 -> {
                @Suppress("UNCHECKED_CAST")
                (captured as suspend () -> Any?).invoke()
                Unit
            }
            11 -> { // stored preferences as a map, empty when there are none
                // firstOrNull stops collecting after the first emission and yields null if the
                // flow completes without one.
                val preferences = (captured as PreferencesSource).dataStore.data.firstOrNull()
                preferences?.asMap() ?: emptyMap<Any?, Any?>()
            }
            12 -> (captured as StoreOwner).store.load()
            13 -> {
                (captured as TransitionDriver).drive()
                Unit
            }
            14 -> {
                // The three holders start as null and outlive each emission, so the collector can
                // keep values in them from one event to the next.
                val first = Ref.ObjectRef<Any?>()
                val second = Ref.ObjectRef<Any?>()
                val third = Ref.ObjectRef<Any?>()
                val node = captured as GestureNode
                node.events.flow.collect(RefCollector(first, second, third, node, 2))
            }
            15 -> {
                awaitSettled(captured as SettleTarget, null)
                Unit
            }
            else -> { // ticks once per frame, waiting for a signal between ticks
                val driver = captured as FrameDriver
                // The first tick waits for a signal; when signals is null there is nothing to wait
                // for.
                driver.signals?.receive()
                while (true) {
                    if (driver.ticker != null) {
                        withFrameMillis { }
                        (driver.ticker as TickerImpl?)?.tick()
                    }
                    driver.signals?.receive()
                }
                // The loop never breaks, so the branch ends only when a frame wait or receive
                // throws, as on cancellation.
                @Suppress("UNREACHABLE_CODE")
                Unit
            }
        }
    }
}
