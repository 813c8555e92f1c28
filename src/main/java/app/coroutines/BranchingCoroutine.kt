/*
 * Packs thirteen unrelated bodies into one two-argument suspend lambda and chooses which one runs
 * by caseIndex. A caller builds an instance and calls invoke. invoke passes the first argument and
 * the continuation to create, which builds a fresh copy that may store that argument as contextA,
 * and then runs invokeSuspend once on the copy. The bodies cover cache size reporting, starting
 * and publishing list loads for ManualsViewModel, ads readiness, job handoff, preference migration
 * checks, lifecycle observation, image error callbacks, the notification permission and billing
 * shutdown. Each body returns Unit or a Boolean, or throws for an unknown case.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")

package app.coroutines

import android.Manifest
import android.content.Context
import android.os.Build
import android.text.format.Formatter
import androidx.activity.result.ActivityResultLauncher
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.setValue
import androidx.datastore.migrations.MIGRATE_ALL_KEYS
import androidx.datastore.preferences.core.Preferences
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleCoroutineScopeImpl
import androidx.lifecycle.viewModelScope
import app.catalog.CatalogQuery
import app.catalog.ManualsQuery
import app.consent.ConsentState
import app.image.ImageLoadCallback
import app.jobs.JobSlot
import app.manuals.HeaderTransform
import app.manuals.ManualsErrorAction
import app.manuals.ManualsSelector
import app.manuals.ManualsStartAction
import app.manuals.ManualsViewModel
import app.manuals.ManualsViewState
import app.purchase.BillingManager
import app.purchase.BillingTask
import app.manuals.ManualsCoroutine
import app.tasks.FlowCollectTask
import app.tasks.JobHandoffTask
import app.tracing.FlowTracing
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.initialization.AdapterStatus
import com.pelnelia.manualsapp.ui.activity.main.MainActivity
import java.io.File
import kotlin.coroutines.Continuation
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.launch
import timber.log.Timber

/**
 * Suspend lambda of arity 2 whose body is chosen by [caseIndex].
 */
class BranchingCoroutine(
    var contextA: Any?,
    val contextB: Any?,
    completion: Continuation<Any?>?,
    val caseIndex: Int,
) : SuspendLambda(2, completion), (Any?, Any?) -> Any? {

    /**
     * Leaves contextA null so that create or a caller can fill it. Case 1 uses this form, with
     * contextB set to the view model and no completion, to build the case 2 emitter.
     */
    constructor(contextB: Any?, completion: Continuation<Any?>?, caseIndex: Int) :
        this(null, contextB, completion, caseIndex)

    /**
     * Builds the per-call copy that invoke runs. Cases 0, 1 and 8 to 12 keep both captured
     * contexts and ignore value. Cases 2 to 7 keep contextB and take value as contextA, so the
     * lambda's first argument becomes the body's input. Any other index becomes case 13, whose
     * body throws.
     */
    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> {
        val continuation = completion as Continuation<Any?>
        return when (caseIndex) {
            0, 1, 8, 9, 10, 11, 12 -> BranchingCoroutine(contextA, contextB, continuation, caseIndex)
            2, 3, 4, 5, 6, 7 -> BranchingCoroutine(contextB, continuation, caseIndex).also { it.contextA = value }
            else -> BranchingCoroutine(contextB, continuation, 13).also { it.contextA = value }
        }
    }

    override fun invoke(p1: Any?, p2: Any?): Any? {
        val coroutine = create(p1, p2 as Continuation<*>) as BranchingCoroutine
        return when (caseIndex) {
            // Cases 4, 5 and 6 produce a Boolean, so their result goes back to the caller instead
            // of Unit.
            4, 5, 6 -> coroutine.invokeSuspend(Result.success(Unit))
            in 0..12 -> {
                coroutine.invokeSuspend(Result.success(Unit))
                Unit
            }
            else -> {
                coroutine.invokeSuspend(Result.success(Unit))
                throw NullPointerException()
            }
        }
    }

    /**
     * The result argument is never read, because every body runs from start to finish in a single
     * call.
     */
    public override fun invokeSuspend(result: Result<Any?>): Any? {
        when (caseIndex) {

            // Sums the sizes of the cached images and publishes the formatted total.
            0 -> {
                val context = contextA as Context
                val _sizeStr = contextB as MutableState<String>
                var sizeStr by _sizeStr
                val dir = File(context.cacheDir, "dataImg")
                // A missing cache folder, or one that is not a directory, counts as zero bytes
                // rather than failing.
                val sizeBytes: Long = if (dir.exists() && dir.isDirectory) {
                    // Only direct children are summed, and listFiles returning null also gives 0.
                    // Example: files of 1,000 and 2,500 bytes give 3,500.
                    dir.listFiles()?.sumOf { it.length() } ?: 0L
                } else {
                    0L
                }
                // Writing through the delegated MutableState updates every reader with the
                // localized size string.
                sizeStr = Formatter.formatFileSize(context, sizeBytes)
                return Unit
            }

            // Starts loading the list for the screen type unless a load is still running.
            1 -> {
                val viewModel = contextA as ManualsViewModel
                val configRepository = viewModel.configRepository
                val entryPoint = contextB as ManualsCoroutine
                val modelId = viewModel.modelId
                val categoryId = viewModel.categoryId
                val catalogRepository = viewModel.catalogRepository
                val brandId = viewModel.brandId

                // A load starts only when no job exists or the previous one is no longer active,
                // so repeated calls while a load runs are ignored.
                if (viewModel.job == null || viewModel.job?.isActive != true) {
                    // Only a job that is not active reaches this call, so cancelling it cannot
                    // interrupt running work.
                    viewModel.job?.cancel()

                    // The entry point's ordinal picks the data source. Ordinals 0, 1 and 5 combine
                    // a traced repository query with the config flow through a HeaderTransform
                    // that fills the header texts, while 2 to 4 delegate to listingFlow with a
                    // pair of selectors.
                    val source = when (entryPoint.ordinal) {
                        0 -> combine(
                            FlowTracing.traced(
                                flow(ManualsQuery(brandId, modelId, catalogRepository, null)),
                                "manuals($brandId/$modelId)",
                            ),
                            configRepository.config,
                            HeaderTransform(
                                viewModel,
                                viewModel.manualsTitle,
                                viewModel.manualsSubtitle,
                                viewModel.manualsDetail,
                                null,
                            ),
                        )

                        1 -> combine(
                            FlowTracing.traced(
                                E9.k_2(
                                    D9.D_2(D9.c0_2(2, null, 1), null),
                                    flow(CatalogQuery(categoryId, catalogRepository, null, 2)),
                                    EmptyCoroutineContext,
                                    -2,
                                    BufferOverflow.SUSPEND,
                                ),
                                "specials($categoryId)",
                            ),
                            configRepository.config,
                            HeaderTransform(viewModel, viewModel.specialsTitle, "", viewModel.specialsDetail, null),
                        )

                        2 -> viewModel.listingFlow(A9.z_2(28), A9.z_2(29))

                        3 -> viewModel.listingFlow(ManualsSelector(0), ManualsSelector(1))

                        4 -> viewModel.listingFlow(ManualsSelector(2), ManualsSelector(3))

                        5 -> combine(
                            FlowTracing.traced(
                                flow(CatalogQuery(brandId, catalogRepository, null, 1)),
                                "special_links($brandId)",
                            ),
                            configRepository.config,
                            HeaderTransform(viewModel, "", "", "", null),
                        )

                        else -> throw NoWhenBranchMatchedException()
                    }

                    // The source is wrapped first with a start action and then with
                    // ManualsErrorAction before it is published.
                    val started = D9.o_2.g(D9.t_2(ManualsStartAction(viewModel, null, 0), source))
                    val guarded = D9.t_2(started, ManualsErrorAction(viewModel, null))
                    // Each emitted value goes to a case 2 instance, which stores it in viewState.
                    val published = D9.z_2(guarded, BranchingCoroutine(viewModel, null, 2), 2)
                    // The collecting job is kept on the view model so that the guard above can
                    // tell whether it is still running.
                    viewModel.job = viewModel.viewModelScope.launch(block = FlowCollectTask(published, null, 2))
                }
                return Unit
            }

            // Publishes an emitted view state.
            2 -> {
                // contextA is the emitted state that create put there, and contextB is the view
                // model passed to the secondary constructor.
                val state = contextA as ManualsViewState
                (contextB as ManualsViewModel).viewState.value = state
                return Unit
            }

            // Marks the ads SDK as ready when any adapter is ready or no adapters are reported.
            3 -> {
                val consentState = contextB as ConsentState
                val loadingState = consentState.adsReady
                // Any exception from the SDK query is logged under the AdsRepo tag and swallowed,
                // leaving the flag unchanged.
                runCatching {
                    val initializationStatus = MobileAds.getInitializationStatus()
                    val anyReady = initializationStatus.adapterStatusMap.values
                        .any { it.initializationState == AdapterStatus.State.READY }
                    // An empty adapter map counts as ready. The flag is written only while it is
                    // still false, so a true value is never written again.
                    if ((anyReady || initializationStatus.adapterStatusMap.isEmpty()) && !loadingState.value) {
                        loadingState.value = true
                    }
                }.onFailure { e ->
                    Timber.tag("AdsRepo").e(e, "reconcileReadyFromSdk failed")
                }
                return Unit
            }

            4 -> {
                // True only when contextA is a T1.d_2 whose a is not greater than the a of
                // contextB.
                val state = contextA as T1.c0_2
                return state is T1.d_2 && state.a <= (contextB as T1.c0_2).a
            }

            // Launches a job that takes over from the previous one; false if another job claimed the slot first.
            5 -> {
                val scope = contextA as CoroutineScope
                val jobSlot = contextB as JobSlot
                // The previous job is taken out of the slot first and handed to the new job
                // through JobHandoffTask.
                val previous = jobSlot.pending.getAndSet(null)
                val pending = jobSlot.pending
                val newJob = scope.launch(block = JobHandoffTask(previous, jobSlot, null, 23))
                var swapped = true
                // Tries to put the new job into the emptied slot. A failed compare with the slot
                // still empty retries, while a non-null slot means another caller installed its
                // job first, and the result becomes false.
                while (!pending.compareAndSet(null, newJob)) {
                    if (pending.get() != null) {
                        swapped = false
                        break
                    }
                }
                return swapped
            }

            // Migration is needed for all keys, or when any required key is missing.
            6 -> {
                // Only key names are compared, so the types of the stored values do not matter.
                val receivedKeys = (contextA as Preferences).asMap().keys
                val receivedIds = receivedKeys.map { it.name }
                val keysToMigrate = contextB as Set<String>
                // The MIGRATE_ALL_KEYS sentinel is matched by identity. Otherwise an empty
                // required set yields false. Example: required {a, b} with stored {a} gives true.
                return keysToMigrate === MIGRATE_ALL_KEYS ||
                    keysToMigrate.any { requiredId -> requiredId !in receivedIds }
            }

            7 -> {
                val scope = contextA as CoroutineScope
                val lifecycleScope = contextB as LifecycleCoroutineScopeImpl
                val lifecycle = lifecycleScope.lifecycle
                // Lifecycle states are ordered and DESTROYED is the only state below INITIALIZED,
                // so the scope starts observing unless the lifecycle is already destroyed.
                if (lifecycle.currentState >= Lifecycle.State.INITIALIZED) {
                    lifecycle.addObserver(lifecycleScope)
                } else {
                    // On a destroyed lifecycle, the scope's context is cancelled instead of an
                    // observer being registered.
                    scope.coroutineContext.cancel(null)
                }
                return Unit
            }

            // Cases 8, 9 and 10 share the same body, in which the captured callback receives the
            // captured exception.
            8 -> {
                (contextA as ImageLoadCallback).invoke(contextB as Exception)
                return Unit
            }

            9 -> {
                (contextA as ImageLoadCallback).invoke(contextB as Exception)
                return Unit
            }

            10 -> {
                (contextA as ImageLoadCallback).invoke(contextB as Exception)
                return Unit
            }

            11 -> {
                val permissionState = contextB as MutableState<Boolean>
                // The launch is skipped when the permission flag is already true or the device is
                // below API 33, where POST_NOTIFICATIONS is not a runtime permission.
                if (!permissionState.value && Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    (contextA as ActivityResultLauncher<String>).launch(Manifest.permission.POST_NOTIFICATIONS)
                }
                return Unit
            }

            12 -> {
                val billingManager = contextA as BillingManager
                // The sync runs and the billing task is launched in the manager's viewModelScope
                // before finishAffinity closes this activity and those below it in its task.
                billingManager.sync()
                billingManager.viewModelScope.launch(block = BillingTask(0, null, billingManager))
                (contextB as MainActivity).finishAffinity()
                return Unit
            }

            else -> {
                // Reached by case 13 and by any other index not handled above.
                throw NullPointerException()
            }
        }
    }
}
