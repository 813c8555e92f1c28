/*
 * Wraps a choice of action and up to three captured values in one no-argument function object, so
 * the pair can be passed around as a callback and run later. invoke switches on kind and casts
 * each captured value to the type its branch expects. Most branches perform a side effect and
 * return Unit: finishing scroll requests, launching sign-in, sending an email, navigating,
 * reloading or cancelling work, reporting file completion, or starting a coroutine. The remaining
 * branches compute a value: a scroll fraction, an item provider, a rectangle, a trace list or a
 * cleaned certificate chain. No state is shared between instances beyond what each one captured.
 */
package app.flow

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import app.analytics.Analytics
import app.auth.FacebookCredentials
import app.bounds.BoundsSource
import app.changes.ChangeList
import app.changes.TraceSource
import app.checks.Failures
import app.collections.Lists
import app.geometry.Rect
import app.keys.KeyIndexMap
import app.keys.RangeState
import app.layout.NodeCoordinates
import app.lists.ItemProvider
import app.lists.ItemScope
import app.lists.ListContent
import app.lists.ListState
import app.main.MainHandler
import app.messages.MessageCenter
import app.models.ModelsViewModel
import app.models.ModelsViewState
import app.result.Launcher
import app.reveal.RevealNode
import app.runtime.Anchor
import app.runtime.CompositionEngine
import app.runtime.FloatStateCell
import app.runtime.IntValueState
import app.runtime.ParentContext
import app.runtime.ReadableState
import app.runtime.SlotCursor
import app.runtime.SlotStore
import app.runtime.SnapshotState
import app.runtime.StateHolder
import app.sync.SyncViewModel
import app.sync.SyncViewState
import app.tasks.ScreenTask
import app.trace.GroupTrace
import app.trace.TraceEntry
import app.unit.SizeOps
import app.util.ListFactory
import com.pelnelia.manualsapp.R
import com.pelnelia.manualsapp.ui.activity.main.MainActivity
import com.pelnelia.manualsapp.ui.activity.start.StartActivity
import com.pelnelia.manualsapp.ui.navigation.Routes
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import okhttp3.Address
import okhttp3.CertificatePinner
import okhttp3.Handshake
import okhttp3.internal.connection.ConnectPlan
import okhttp3.internal.tls.CertificateChainCleaner

/**
 * Runs one of several captured actions, chosen by [kind], on up to three captured values.
 */
class TaskRunner : Function0<Any?> {
    /**
     * Selects the branch of invoke. Values 0 to 14 have their own branches and any other value
     * falls to the certificate branch. The value also fixes which types first, second and third
     * must have, because each branch casts them with as and a mismatch throws ClassCastException.
     */
    @JvmField
    val kind: Int
    /**
     * Captured values whose meaning depends on kind. In several branches third is a state cell
     * that the branch writes to, so the object must be run on a thread allowed to change that
     * state.
     */
    @JvmField
    val first: Any?
    @JvmField
    val second: Any?
    @JvmField
    val third: Any?

    constructor(composer: CompositionEngine, changes: ChangeList, slotStore: SlotStore, parent: ParentContext) {
        // Builds a runner for the composition branch. Composer, change list and slot store are
        // kept in order, and parent is not stored.
        this.kind = 10
        this.first = composer
        this.second = changes
        this.third = slotStore
    }

    /**
     * General constructor, with kind passed last.
     */
    constructor(first: Any?, second: Any?, third: Any?, kind: Int) {
        this.kind = kind
        this.first = first
        this.second = second
        this.third = third
    }

    /**
     * Captured fields are copied into locals once, and every branch works only on those copies.
     */
    override fun invoke(): Any? {
        val kind = this.kind
        val first = this.first
        val second = this.second
        val third = this.third
        when (kind) {
            0 -> {
                val node = first as ScrollIntoViewNode
                val deltaHolder = second as DeltaHolder
                val spec = third as ScrollSpec
                val requests = node.requests
                // resume pending requests from the end while their bounds are absent or fully visible
                while (true) {
                    // The vector is re-read on each pass because the removal below shrinks it.
                    val vector = requests.vector
                    var size = vector.size
                    if (size == 0) {
                        break
                    }
                    if (size == 0) {
                        throw NoSuchElementException("MutableVector is empty.")
                    }
                    // Index of the last element, so requests are checked newest first.
                    size--
                    val bounds = (vector.content[size] as BringRequest).bounds.invoke() as Rect?
                    if (bounds != null && !node.isVisible(bounds, node.viewportSize)) {
                        break
                    }
                    // Pops the last request and resumes its continuation with a successful Unit,
                    // waking whichever caller is suspended on it.
                    val current = requests.vector
                    (current.removeAt(current.size - 1) as BringRequest).continuation.resumeWith(Result.success(Unit))
                }
                // Focus tracking is switched off once the focused child's bounds are present and
                // fully inside the viewport.
                if (node.trackingFocus) {
                    val bounds = node.focusedChildBounds()
                    if (bounds != null && node.isVisible(bounds, node.viewportSize)) {
                        node.trackingFocus = false
                    }
                }
                // The delta is computed only after the pruning above, from whatever node state
                // that left behind.
                deltaHolder.value = ScrollIntoViewNode.computeScrollDelta(node, spec)
                return Unit
            }
            1 -> {
                val launcher = first as Launcher
                val credentials = second as FacebookCredentials
                val launched = third as SnapshotState
                // The flag guards against a second launch. While it stays true, later invocations
                // do nothing.
                if (!(launched.value as Boolean)) {
                    launched.value = true
                    launcher.launch(credentials.request)
                }
                return Unit
            }
            2 -> {
                val analytics = first as Analytics
                val context = second as Context
                val email = third as String
                analytics.logEvent("contact", "", "settings_screen")
                var activity: Activity? = null
                // A context that is not an Activity leaves activity null, so only the analytics
                // event is sent and no intent starts.
                if (context is Activity) {
                    activity = context
                }
                if (activity != null) {
                    // ACTION_SENDTO with mailto: data targets apps that handle email addresses.
                    // The chooser then lets the user pick one.
                    val intent = Intent(Intent.ACTION_SENDTO).apply {
                        data = Uri.parse("mailto:")
                        putExtra(Intent.EXTRA_EMAIL, arrayOf(email))
                        putExtra(Intent.EXTRA_SUBJECT, "Contact")
                        putExtra(Intent.EXTRA_TEXT, "")
                    }
                    activity.startActivity(
                        Intent.createChooser(
                            intent,
                            activity.getString(R.string.send_email_choose_intent_chooser_title),
                        ),
                    )
                }
                return Unit
            }
            3 -> {
                val listState = first as ListState
                val itemSize = second as FloatStateCell
                val viewportSize = third as FloatStateCell
                var sum = 0.0f
                // The loop adds itemSize once per index, giving index times itemSize. For example,
                // index 3, itemSize 100, offset 40 and viewport 200 give (300 + 40) / 200 = 1.7.
                for (index in 0 until (listState.position.index as IntValueState).intValue) {
                    sum += itemSize.floatValue
                }
                val scrolled = sum + (listState.position.offset as IntValueState).intValue
                // A viewport of zero or less returns 0 instead of dividing.
                return if (viewportSize.floatValue > 0.0f) scrolled / viewportSize.floatValue else 0.0f
            }
            4 -> {
                val content = first as StateHolder
                val listState = second as ListState
                val itemScope = third as ItemScope
                val value = content.value as ListContent
                // The key map covers only the list state's nearest range over the current content,
                // and the provider is built from that map.
                val keyIndexMap = KeyIndexMap((listState.position.nearestRange as RangeState).value as IntRange, value)
                return ItemProvider(listState, value, itemScope, keyIndexMap)
            }
            5 -> {
                val finder = first as RevealNode
                val bounds = RevealNode.localBounds(finder, second as NodeCoordinates, third as BoundsSource)
                // Stays null when no local bounds exist, and in that case the method returns null.
                var rect: Rect? = null
                if (bounds != null) {
                    val scrollNode = finder.scrollNode
                    // A zero viewport size means the scroll node has not been placed yet, so the
                    // check fails before any offset is derived from it.
                    if (SizeOps.sameSize(scrollNode.viewportSize, 0L)) {
                        Failures.illegalState("Expected BringIntoViewRequester to not be used before parents are placed.")
                    }
                    // flipping both sign bits negates the packed offset
                    rect = bounds.translate(
                        scrollNode.offsetToReveal(bounds, scrollNode.viewportSize) xor 0x8000000080000000UL.toLong(),
                    )
                }
                return rect
            }
            6 -> {
                val analytics = first as Analytics
                val onNavigate = second as Function1<Any?, Any?>
                val state: ReadableState = third as SnapshotState
                // The selected id is read from the current state value, both for the event and
                // again for the route.
                analytics.logEvent("open_training_links", (state.value as ModelsViewState).selectedId, "models_screen")
                onNavigate.invoke(Routes.TrainingLinks((state.value as ModelsViewState).selectedId))
                return Unit
            }
            7 -> {
                val analytics = first as Analytics
                val viewModel = second as ModelsViewModel
                val retrying = third as SnapshotState
                analytics.logEvent("retry_load_models", "", "store_screen")
                // The previous load is cancelled and its reference dropped before a new load
                // starts.
                viewModel.loadJob?.cancel(null)
                viewModel.loadJob = null
                val uiState = viewModel.uiState
                // The state is reset using whether the current model list is empty. loadModels is
                // then called, and the retrying flag is cleared last.
                uiState.value = ModelsViewState(uiState.value.models.isEmpty())
                viewModel.loadModels()
                retrying.value = false
                return Unit
            }
            8 -> {
                val messages = first as MessageCenter
                val context = second as Context
                (third as SnapshotState).value = false
                // The flag is cleared before the message is fetched and shown.
                val string = context.getString(R.string.unable_to_send_ota_files_shutting_down)
                messages.show(string)
                return Unit
            }
            9 -> {
                val viewModel = first as SyncViewModel
                val onFinish = second as Function0<*>
                // The job is cancelled only while the sync state reports itself active. onFinish
                // runs in both cases.
                if (((third as ReadableState).value as SyncViewState).isActive) {
                    viewModel.job?.cancel(null)
                }
                onFinish.invoke()
                return Unit
            }
            10 -> {
                val composer = first as CompositionEngine
                val changes = second as ChangeList
                val slotStore = third as SlotStore
                val writer = composer.changeListWriter
                val previousChanges = writer.changeList
                // Each replaced field is restored in its own finally, in the reverse order of
                // replacement. The composer therefore gets its original change list, store, group
                // indices, node cache and pending flag back even when an inner step throws.
                try {
                    writer.changeList = changes
                    val previousStore = composer.slotStore
                    val previousIndices = composer.groupIndices
                    val previousCache = composer.nodeCache
                    // groupIndices and nodeCache are cleared while the substitute store is in
                    // place, then restored alongside the store.
                    composer.groupIndices = null
                    composer.nodeCache = null
                    try {
                        composer.slotStore = slotStore
                        val previousPending = writer.pending
                        try {
                            writer.pending = false
                            throw NullPointerException()
                        } finally {
                            writer.pending = previousPending
                        }
                    } finally {
                        composer.slotStore = previousStore
                        composer.groupIndices = previousIndices
                        composer.nodeCache = previousCache
                    }
                } finally {
                    writer.changeList = previousChanges
                }
            }
            11 -> {
                val anchor = first as Anchor?
                val cursor = second as SlotCursor
                val source = third as TraceSource
                if (anchor != null) {
                    // The move is relative to the current group. Anchor index 12 with current
                    // group 5 advances the cursor by 7.
                    cursor.advanceBy(cursor.anchorIndex(anchor) - cursor.currentGroup)
                }
                val trace = GroupTrace.collect(cursor, null, cursor.currentGroup, null)
                // The key is null when the collected trace is empty or its last entry is null.
                val key = (Lists.lastOrNull(trace) as TraceEntry?)?.key
                var parentTrace = source.traceFor(key)
                // the first entry of the parent trace is replaced by one carrying only the key
                if (key != null && !parentTrace.isEmpty()) {
                    val head = Lists.first(parentTrace) as TraceEntry?
                    val rest = Lists.drop(1, parentTrace)
                    // Asserts the head is non-null and throws NullPointerException otherwise, even
                    // though the head itself is then discarded.
                    head!!
                    // The key-only entry goes at the front, before the remaining parent entries.
                    parentTrace = Lists.concat(ListFactory.of(TraceEntry(null, key)), rest)
                }
                // The parent entries come first, followed by this cursor's own trace.
                return Lists.concat(parentTrace, trace)
            }
            12 -> {
                val onProgress = first as ProgressCallback
                val onComplete = second as CompletionCallback
                val returnedFile = third as File
                // Progress is reported as 100 before the completion callback receives the file.
                onProgress.invoke(100)
                onComplete.invoke(returnedFile)
                return Unit
            }
            13 -> {
                val scope = first as CoroutineScope
                val handler = second as MainHandler
                val owner = third as MainActivity
                MainActivity.DEFAULT_STYLE
                // The task is started in the given scope, so its lifetime follows that scope's
                // cancellation.
                scope.launch(block = ScreenTask(handler, owner, null, 12) as suspend CoroutineScope.() -> Unit)
                return Unit
            }
            14 -> {
                val launcher = first as Launcher
                val activity = second as StartActivity
                val signingIn = third as SnapshotState
                StartActivity.REQUEST_SIGNIN_PERMISSIONS
                // The signing-in flag is set before the launch. Unlike branch 1, nothing stops a
                // repeated launch.
                signingIn.value = true
                launcher.launch(activity.facebookCredentials.request)
                return Unit
            }
            else -> {
                val pinner = first as CertificatePinner
                val certs = second as Handshake
                val address = third as Address
                ConnectPlan.O
                // The cleaner must be present in the pinner, and the non-null assertion throws if
                // it is missing.
                val cleaner: CertificateChainCleaner = pinner.b!!
                val certificates = certs.a()
                // Returns the cleaner's result for the handshake's certificates together with the
                // address value passed alongside them.
                return cleaner.a(address.h.d, certificates)
            }
        }
    }
}
