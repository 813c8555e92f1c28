/*
 * Runs one of fourteen coroutine bodies through a single suspend lambda, chosen by caseIndex.
 * Those bodies load bitmaps, start the image worker, collect flows, fetch and check cached text
 * files, process billing, request an in-app review, sign in, and emit interactions. The
 * constructors store the captured values in firstArg, secondArg and thirdArg. invoke calls create
 * to get a fresh copy with label 0 and then starts invokeSuspend. invokeSuspend is a state
 * machine: before each suspending call it writes label and saves the locals it needs into the
 * argument fields, so that a later resume can continue from that point.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")

package app.imagecache

import android.graphics.Bitmap
import android.net.Uri
import android.util.Log
import android.view.InputEvent
import android.widget.Toast
import androidx.compose.runtime.MutableState
import androidx.lifecycle.Lifecycle
import app.auth2.AuthSyncLambda
import billing.BillingUpdate
import billing.SubscriptionStatus
import com.google.android.gms.common.api.Status
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.android.gms.tasks.Tasks
import com.pelnelia.manualsapp.ui.activity.main.MainActivity
import com.pelnelia.manualsapp.ui.activity.start.StartActivity
import app.functions.AuthorizedWithUrl
import content.ContentError
import app.functions.ResolveResult
import app.functions.SignedUrlMissing
import content.Unauthorized
import hashing.PathHashing
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.DisposableHandle
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.withContext
import lambdas.PairSuspendLambda
import lambdas.TripleSuspendLambda
import listeners.CompleteListenerAdapter
import app.purchase.MainUiState
import mainscreen.MainViewModel
import mainscreen.ReviewRequestCallback
import profile.UserProfile
import textcache.TextDownload
import textcache.TextManager
import work.ImageWorker
import java.io.BufferedReader
import java.io.File
import java.io.FileInputStream
import java.io.InputStreamReader
import java.util.Locale
import kotlin.coroutines.Continuation
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlin.coroutines.resume

/**
 * Suspend lambda shared by several coroutine blocks: [caseIndex] selects the block that
 * [invokeSuspend] runs and [label] holds the point at which that block resumes.
 */
class ManualsSuspendLambda : SuspendLambda, Function2<Any?, Any?, Any?> {

    /**
     * Resume point of the current body. 0 means a fresh start, and each body accepts only its own
     * resume values; any other value throws IllegalStateException.
     */
    var label: Int = 0
    /**
     * Fixed for the life of the instance. create passes it on, so a fresh copy runs the same body.
     * Any value outside 0 to 12 runs the final branch, and create rebuilds such an instance as 13.
     */
    val caseIndex: Int
    /**
     * Holds a captured value. Bodies 1 and 11 also use it to keep a local (the ImageManager or the
     * node) across a suspension.
     */
    var secondArg: Any? = null
    /**
     * Captured value that is never reassigned. create copies it into every fresh instance.
     */
    val thirdArg: Any?
    var firstArg: Any? = null

    /**
     * Builds body 2. firstArg stays null here, and create fills it with the value it receives.
     */
    constructor(lifecycle: Lifecycle, flow: Flow<*>, completion: Continuation<Any?>?) : super(2, completion) {
        caseIndex = 2
        secondArg = lifecycle
        thirdArg = flow
    }

    /**
     * Used by bodies 1 and 11, which capture only thirdArg. firstArg and secondArg start null and
     * later serve as storage for the mutex and the saved object.
     */
    constructor(value: Any?, completion: Continuation<Any?>?, caseIndex: Int) : super(2, completion) {
        this.caseIndex = caseIndex
        thirdArg = value
    }

    /**
     * Used by bodies 3 and 10. firstArg starts null; body 3 later stores the text File in it, and
     * body 10 receives its scope there through create.
     */
    constructor(value: Any?, other: Any?, completion: Continuation<Any?>?, caseIndex: Int) : super(2, completion) {
        this.caseIndex = caseIndex
        secondArg = value
        thirdArg = other
    }

    /**
     * General form for bodies that capture three values and need no extra value from create.
     */
    constructor(
        first: Any?,
        second: Any?,
        third: Any?,
        completion: Continuation<Any?>?,
        caseIndex: Int
    ) : super(2, completion) {
        this.caseIndex = caseIndex
        firstArg = first
        secondArg = second
        thirdArg = third
    }

    /**
     * Builds body 0: loader is the suspend function that produces the bitmap, and key is the entry
     * in imageManager.pendingLoads that the body removes when it finishes.
     */
    constructor(
        loader: Function1<*, *>,
        imageManager: ImageManager,
        key: String,
        completion: Continuation<Any?>?
    ) : super(2, completion) {
        caseIndex = 0
        firstArg = loader
        secondArg = imageManager
        thirdArg = key
    }

    /**
     * Every call returns a new instance with label 0, so invoke never resumes a run that has
     * already started. Only bodies 2 and 10 keep value, putting it in firstArg; all other bodies
     * ignore it.
     */
    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> {
        val next = completion as Continuation<Any?>
        when (caseIndex) {
            0 -> return ManualsSuspendLambda(firstArg as Function1<*, *>, secondArg as ImageManager, thirdArg as String, next)
            1 -> return ManualsSuspendLambda(thirdArg, next, 1)
            2 -> {
                val lambda = ManualsSuspendLambda(secondArg as Lifecycle, thirdArg as Flow<*>, next)
                lambda.firstArg = value
                return lambda
            }
            3 -> return ManualsSuspendLambda(secondArg, thirdArg, next, 3)
            4 -> return ManualsSuspendLambda(firstArg, secondArg, thirdArg, next, 4)
            5 -> return ManualsSuspendLambda(firstArg, secondArg, thirdArg, next, 5)
            6 -> return ManualsSuspendLambda(firstArg, secondArg, thirdArg, next, 6)
            7 -> return ManualsSuspendLambda(firstArg, secondArg, thirdArg, next, 7)
            8 -> return ManualsSuspendLambda(firstArg, secondArg, thirdArg, next, 8)
            9 -> return ManualsSuspendLambda(firstArg, secondArg, thirdArg, next, 9)
            10 -> {
                val lambda = ManualsSuspendLambda(secondArg, thirdArg, next, 10)
                lambda.firstArg = value
                return lambda
            }
            11 -> return ManualsSuspendLambda(thirdArg, next, 11)
            12 -> return ManualsSuspendLambda(firstArg, secondArg, thirdArg, next, 12)
            else -> return ManualsSuspendLambda(firstArg, secondArg, thirdArg, next, 13)
        }
    }

    override fun invoke(p1: Any?, p2: Any?): Any? {
        // p2 must be a Continuation, or the cast throws. The first invokeSuspend receives
        // success(Unit), so the opening getOrThrow always passes.
        return (create(p1, p2 as Continuation<*>) as ManualsSuspendLambda).invokeSuspend(Result.success(Unit))
    }

    /** Starts [block] with this lambda as its completion; returns COROUTINE_SUSPENDED when it suspends. */
    private fun callSuspend(block: suspend () -> Any?): Any? {
        return block.startCoroutineUninterceptedOrReturn(this)
    }

    /**
     * Each branch follows the same pattern. At label 0 it checks result, saves its locals into
     * fields, sets label and makes a suspending call. If that call returns COROUTINE_SUSPENDED,
     * the branch returns it. On resume, getOrThrow rethrows any failure that was passed in.
     */
    public override fun invokeSuspend(result: Result<Any?>): Any? {
        when (caseIndex) {
            // The body removes key from pendingLoads on every exit: success, the loader throwing,
            // a failed resume, or a failed cast. The one exception is while it is suspended, so
            // the entry stays in place during the load.
            0 -> {
                val key = thirdArg as String
                val loads = (secondArg as ImageManager).pendingLoads
                val loaded: Any? = if (label != 0) {
                    if (label != 1) {
                        throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                    }
                    try {
                        result.getOrThrow()
                    } catch (error: Throwable) {
                        loads.remove(key)
                        throw error
                    }
                } else {
                    result.getOrThrow()
                    try {
                        // label is set before the loader runs, so a resume from inside the loader
                        // lands in the label 1 branch.
                        label = 1
                        (firstArg as (Continuation<Any?>) -> Any?).invoke(this)
                    } catch (error: Throwable) {
                        loads.remove(key)
                        throw error
                    }
                }
                // The load is still running, so the key is deliberately left in pendingLoads.
                if (loaded === COROUTINE_SUSPENDED) {
                    return COROUTINE_SUSPENDED
                }
                val bitmap = try {
                    // A null or non-Bitmap value throws here, and the catch still removes the key
                    // before rethrowing.
                    loaded as Bitmap
                } catch (error: Throwable) {
                    loads.remove(key)
                    throw error
                }
                loads.remove(key)
                return bitmap
            }
            // Locks workerMutex, starts an ImageWorker job if none is active, and unlocks.
            1 -> {
                val imageManager: ImageManager
                val mutex: Mutex
                if (label != 0) {
                    if (label != 1) {
                        throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                    }
                    imageManager = secondArg as ImageManager
                    mutex = firstArg as Mutex
                    // A failed resume from lock throws here, before the try, so unlock is not
                    // called on a mutex that was never acquired.
                    result.getOrThrow()
                } else {
                    result.getOrThrow()
                    imageManager = thirdArg as ImageManager
                    mutex = imageManager.workerMutex
                    // The mutex and manager are stored in fields because locals do not survive the
                    // suspension; the resume branch reads them back.
                    firstArg = mutex
                    secondArg = imageManager
                    label = 1
                    if (callSuspend { mutex.lock() } === COROUTINE_SUSPENDED) {
                        return COROUTINE_SUSPENDED
                    }
                }
                try {
                    // Starts the worker only when none is running.
                    val job = imageManager.workerJob
                    // The check and the launch happen while the mutex is held. Without it, two
                    // concurrent calls could both see no active job and launch two workers.
                    if (job == null || !job.isActive) {
                        imageManager.workerJob = imageManager.scope.launch(
                            Dispatchers.IO,
                            block = ImageWorker(imageManager, null) as suspend CoroutineScope.() -> Unit
                        )
                    }
                } finally {
                    // Unlocking in finally keeps the mutex from staying held if launch throws.
                    mutex.unlock()
                }
                return Unit
            }
            // firstArg is the value that create received. Once the flow work completes, the body
            // returns Unit.
            2 -> {
                when (label) {
                    0 -> {
                        result.getOrThrow()
                        val scope = firstArg as c0.t0_2
                        val lifecycle = secondArg as Lifecycle
                        // Builds c0.T0_2 from the captured flow and the scope before any lifecycle
                        // check.
                        val collect = c0.T0_2(thirdArg as Flow<*>, scope, null, 2)
                        label = 1
                        // A lifecycle already in DESTROYED skips the work and finishes at once
                        // with Unit.
                        val outcome = if (lifecycle.currentState == Lifecycle.State.DESTROYED) {
                            Unit
                        } else {
                            callSuspend {
                                // Because of coroutineScope, this body completes only after the
                                // B.p_2 block and all of its children have finished.
                                coroutineScope(B.p_2(lifecycle, collect, null) as suspend CoroutineScope.() -> Any?)
                            }
                        }
                        if (outcome === COROUTINE_SUSPENDED) {
                            return COROUTINE_SUSPENDED
                        }
                    }
                    1 -> result.getOrThrow()
                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
                return Unit
            }
            // Returns the cached text File for path, or null if it cannot be made ready. Labels 1,
            // 2 and 3 mark resumes after copyBundledText, resolveUrl and TextDownload.
            3 -> {
                val textManager = secondArg as TextManager
                val path = thirdArg as String
                val step = label
                if (step != 0 && step != 1 && step != 2 && step != 3) {
                    throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
                val textFile: File
                var downloadNeeded = true
                if (step == 0) {
                    result.getOrThrow()
                    var directory: File? = File(textManager.context.cacheDir, "dataTxt")
                    // compareAndSet lets only the first call on a given TextManager launch the
                    // PairSuspendLambda job; later calls skip it.
                    if (textManager.cacheJobStarted.compareAndSet(false, true)) {
                        textManager.scope.launch(
                            block = PairSuspendLambda(textManager, directory, null, 4) as suspend CoroutineScope.() -> Unit
                        )
                    }
                    // If the directory is missing and mkdirs fails, directory becomes null and the
                    // body returns null.
                    if (!directory.exists() && !directory.mkdirs()) {
                        val log = ca.d_2.a
                        log.k("TextManager")
                        log.b("Could not create text directory: $directory")
                        directory = null
                    }
                    if (directory == null) {
                        return null
                    }
                    // The file name is the hash of path, so the same path always maps to the same
                    // file in dataTxt.
                    textFile = File(directory, PathHashing.sha(path))
                    // An existing file skips the download and goes straight to the content check
                    // below.
                    if (textFile.exists()) {
                        downloadNeeded = false
                    }
                } else {
                    // On resume the file comes from firstArg, which is set before every suspending
                    // call in the download steps.
                    textFile = firstArg as File
                }
                // On resume downloadNeeded is still true, so execution re-enters the try with
                // stage equal to the resumed label.
                if (downloadNeeded) {
                    try {
                        var outcome: Any? = null
                        // stage records which step has just finished. 1 means the copy is done, 2
                        // means the URL is resolved, and 3 means the download returned.
                        var stage = step
                        if (stage == 0) {
                            // When x9.n_2.Q returns false for both labels, the path goes through
                            // resolveUrl and a download. Otherwise copyBundledText fills the file,
                            // and stage 1 skips both later checks.
                            if (!x9.n_2.Q(path, "Motorcycles Content", false) && !x9.n_2.Q(path, "Cars Content", false)) {
                                val repository = textManager.contentRepository
                                firstArg = textFile
                                label = 2
                                outcome = callSuspend { repository.resolveUrl(path, true) }
                                if (outcome === COROUTINE_SUSPENDED) {
                                    return COROUTINE_SUSPENDED
                                }
                                stage = 2
                            } else {
                                firstArg = textFile
                                label = 1
                                if (callSuspend { textManager.copyBundledText(path, textFile) } === COROUTINE_SUSPENDED) {
                                    return COROUTINE_SUSPENDED
                                }
                                stage = 1
                            }
                        } else {
                            // The resumed value becomes outcome; a failed resume throws into the
                            // catch below.
                            outcome = result.getOrThrow()
                        }
                        if (stage == 2) {
                            // A failed Result yields null, which falls through to "Error getting
                            // content". For example, AuthorizedWithUrl gives its url, while
                            // SignedUrlMissing throws "Signed URL expected". Every throw here ends
                            // in the catch and a null return.
                            val resolved = (outcome as Result<*>).getOrNull() as ResolveResult?
                            val url = when {
                                resolved is AuthorizedWithUrl -> resolved.url
                                resolved is SignedUrlMissing -> throw IllegalStateException("Signed URL expected")
                                resolved == Unauthorized -> throw IllegalStateException("Unauthorized")
                                // A non-null result that is neither ContentError nor one of the
                                // handled cases throws NoWhenBranchMatchedException.
                                resolved != ContentError && resolved != null -> throw NoWhenBranchMatchedException()
                                else -> throw IllegalStateException("Error getting content")
                            }
                            firstArg = textFile
                            label = 3
                            // TextDownload runs on Dispatchers.IO and returns a Boolean telling
                            // whether the download succeeded.
                            outcome = callSuspend {
                                withContext(
                                    Dispatchers.IO,
                                    TextDownload(textFile, url, textManager, null) as suspend CoroutineScope.() -> Boolean
                                )
                            }
                            if (outcome === COROUTINE_SUSPENDED) {
                                return COROUTINE_SUSPENDED
                            }
                            stage = 3
                        }
                        // A false result from TextDownload becomes an exception, so it takes the
                        // same cleanup path as any other failure.
                        if (stage == 3 && !(outcome as Boolean)) {
                            throw IllegalStateException("Download failed")
                        }
                    } catch (error: Throwable) {
                        // The file is deleted on failure. Otherwise the exists check would skip
                        // the download on the next call for this path.
                        textFile.delete()
                        val log = ca.d_2.a
                        log.k("TextManager")
                        // The error and the path go to ca.d_2.a. crashReporter then receives the
                        // stage "download", the hashed path and the error, and the body returns
                        // null.
                        log.d(error, "getText download failed for $path")
                        val reporter = textManager.crashReporter
                        reporter.c("text_stage", "download")
                        reporter.c("text_path_sha", PathHashing.sha(path))
                        reporter.b(error)
                        return null
                    }
                }
                try {
                    // The file counts only if it has a line other than a page marker.
                    BufferedReader(InputStreamReader(FileInputStream(textFile), Charsets.UTF_8), 8192).use { reader ->
                        val lines = reader.lineSequence().iterator()
                        // Returns the file as soon as a line is found that x9.n_2.Q does not match
                        // against "--> Page". If the end is reached first, the result is null.
                        // Example: a file holding only "--> Page 1" gives null.
                        var found: File? = textFile
                        while (true) {
                            if (!lines.hasNext()) {
                                found = null
                                break
                            }
                            if (!x9.n_2.Q(lines.next(), "--> Page", false)) {
                                break
                            }
                        }
                        // Returning inside use closes the reader before the value leaves the body.
                        return found
                    }
                } catch (error: Throwable) {
                    // The read failure is passed to ca.d_2.a and crashReporter with the stage
                    // "read" and the hashed path, and the body returns null.
                    val log = ca.d_2.a
                    log.k("TextManager")
                    log.d(error, "getText read failed")
                    val reporter = textManager.crashReporter
                    reporter.c("text_stage", "read")
                    reporter.c("text_path_sha", PathHashing.sha(path))
                    reporter.b(error)
                    return null
                }
            }
            // Builds a PairSuspendLambda (body 5) from secondArg and thirdArg, wraps it in Y1.c_2,
            // and passes it to a on field c of firstArg.
            4 -> {
                when (label) {
                    0 -> {
                        result.getOrThrow()
                        val dataStore = (firstArg as l6.a_2).c
                        val transform = PairSuspendLambda(secondArg as Y1.e_2, thirdArg as Long?, null, 5)
                        label = 1
                        // The call's result is returned directly, whether it is a value or
                        // COROUTINE_SUSPENDED. On resume, label 1 returns the resumed value as is.
                        return callSuspend { dataStore.a(Y1.c_2(transform, null, 1)) }
                    }
                    1 -> return result.getOrThrow()
                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
            }
            // Checks the launch counter and, if it qualifies, waits three seconds and then starts
            // a review request on the activity's reviewManager.
            5 -> {
                val viewModel = firstArg as MainViewModel
                val uiState = thirdArg as MutableState<Any?>
                when (label) {
                    0 -> {
                        result.getOrThrow()
                        // Requests the in-app review flow when the counter is a positive multiple of ten.
                        if ((uiState.value as MainUiState).launchCount <= 0
                            || (uiState.value as MainUiState).launchCount % 10 != 0
                            || viewModel.preferences.getBoolean("key_qualify_app")
                        ) {
                            return Unit
                        }
                        label = 1
                        // On resume after the delay, execution passes through label 1 to the
                        // request below.
                        if (callSuspend { delay(3000L) } === COROUTINE_SUSPENDED) {
                            return COROUTINE_SUSPENDED
                        }
                    }
                    1 -> result.getOrThrow()
                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
                // The activity is read only after the delay, from secondArg.
                val activity = secondArg as MainActivity
                val reviewManager = activity.reviewManager
                val onReviewFlow = ReviewRequestCallback(activity, viewModel)
                val manager = reviewManager.a as g5.e_2
                val logger = g5.e_2.c
                logger.a("requestInAppReview (%s)", manager.b)
                val connection = manager.a
                val task: Task<Any?>
                // With no connection, the task is created already failed, using Status code -1 and
                // a formatted "Review Error" message. Otherwise a TaskCompletionSource task is
                // posted through the connection.
                if (connection == null) {
                    if (Log.isLoggable("PlayCore", 6)) {
                        Log.e(
                            "PlayCore",
                            C5.a_2.c(logger.a, "Play Store app is either not installed or not the official version")
                        )
                    }
                    val errorNames = i5.a_2.a
                    val errorCode = Integer.valueOf(-1)
                    task = Tasks.forException(
                        com.google.android.gms.common.api.t_2(
                            Status(
                                -1,
                                String.format(
                                    Locale.getDefault(), "Review Error(%d): %s", Integer.valueOf(-1),
                                    if (!errorNames.containsKey(errorCode)) ""
                                    else s2.a_2.r(
                                        errorNames[errorCode] as String,
                                        " (https://developer.android.com/reference/com/google/android/play/core/review/model/ReviewErrorCode.html#",
                                        i5.a_2.b[errorCode] as String, ")"
                                    )
                                ),
                                null, null
                            )
                        )
                    )
                } else {
                    val source = TaskCompletionSource<Any?>()
                    val callback = g5.c_2(manager, source, source)
                    connection.a().post(h5.h_2(connection, source, source, callback))
                    task = source.task
                }
                // The same listener is attached whichever task was built, so ReviewRequestCallback
                // is wired up on both paths.
                task.addOnCompleteListener(CompleteListenerAdapter(onReviewFlow, 3))
                return Unit
            }
            // Runs processBilling for the update while holding billingMutex. Errors are passed to
            // ca.d_2.a and not rethrown.
            6 -> {
                val viewModel = firstArg as MainViewModel
                val mutex = viewModel.billingMutex
                val step = label
                if (step != 0 && step != 1 && step != 2) {
                    throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
                // The fresh start and the resume from the lock check the result outside the try, as
                // the mutex is not held yet; on resume from processBilling the check happens inside
                // it, so failures land in the logging catch.
                if (step != 2) {
                    result.getOrThrow()
                }
                try {
                    if (step == 0) {
                        label = 1
                        // label 1 is set first, so a resume after waiting for the lock continues
                        // at the else branch below.
                        if (callSuspend { mutex.lock() } === COROUTINE_SUSPENDED) {
                            return COROUTINE_SUSPENDED
                        }
                    } else {
                        result.getOrThrow()
                    }
                    // At step 2 processBilling has already finished, so the body skips straight to
                    // unlocking.
                    if (step != 2) {
                        val update = secondArg as BillingUpdate
                        val profile = thirdArg as UserProfile
                        val userId = profile.userId
                        val subscription = profile.subscription
                        // active is true only when the profile has a subscription and its status
                        // is ACTIVE. A null subscription gives false.
                        val active = subscription?.status == SubscriptionStatus.ACTIVE
                        label = 2
                        if (callSuspend { viewModel.processBilling(update, userId, active) } === COROUTINE_SUSPENDED) {
                            return COROUTINE_SUSPENDED
                        }
                    }
                } catch (error: Throwable) {
                    try {
                        val log = ca.d_2.a
                        log.k("MainViewModel")
                        log.d(error, "billingProcess error")
                    } catch (logError: Throwable) {
                        // If logging itself throws, the mutex is released before the error
                        // propagates, so it does not stay locked.
                        mutex.unlock()
                        throw logError
                    }
                }
                // Reached after success and after a logged error alike, so each completed run
                // releases the lock.
                mutex.unlock()
                return Unit
            }
            // Sets loading, signs in with the credential in secondArg, and reports failures.
            7 -> {
                val activity = firstArg as StartActivity
                val loading = thirdArg as MutableState<Boolean>
                var failure: Exception? = null
                when (label) {
                    0 -> {
                        result.getOrThrow()
                        // loading is set before signIn, so the UI shows progress while the call is
                        // suspended.
                        loading.value = true
                        try {
                            val repository = activity.authRepository
                            val credential = secondArg as D5.c_2
                            label = 1
                            if (callSuspend { repository.signIn(credential) } === COROUTINE_SUSPENDED) {
                                return COROUTINE_SUSPENDED
                            }
                        } catch (error: Exception) {
                            // Only Exception is caught; other Throwables propagate out of the
                            // body.
                            failure = error
                        }
                    }
                    1 -> try {
                        result.getOrThrow()
                    } catch (error: Exception) {
                        failure = error
                    }
                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
                val error = failure
                // On failure loading returns to false and a short toast shows the message. On
                // success loading stays true.
                if (error != null) {
                    loading.value = false
                    val log = ca.d_2.a
                    log.k("StartActivity")
                    log.c(error)
                    Toast.makeText(activity, "Error: " + error.message, 0).show()
                }
                return Unit
            }
            // Builds a flow pipeline from authRepository and suspends for as long as it collects.
            // The TripleSuspendLambda action receives the activity and both states.
            8 -> {
                val activity = firstArg as StartActivity
                when (label) {
                    0 -> {
                        result.getOrThrow()
                        val repository = activity.authRepository
                        val authFlow = D9.c_2(
                            AuthSyncLambda(repository, null, 0), EmptyCoroutineContext, -2, BufferOverflow.SUSPEND
                        )
                        // AuthSyncLambda bodies 0 and 1 are combined through D9.c_2 and D9.t_2
                        // before the distinct step.
                        val started = D9.t_2(AuthSyncLambda(repository, null, 1), authFlow)
                        val distinct = D9.o_2.e(D9.h_2(started, A9.y_2(19)), -1)
                        val action = TripleSuspendLambda(
                            activity, secondArg as MutableState<Any?>, thirdArg as MutableState<Any?>, null, 6
                        )
                        label = 1
                        // Runs the action for the latest value only, cancelling the previous run.
                        val latest = D9.D_2(action, null)
                        val pipeline = D9.o_2.e(
                            E9.k_2(latest, distinct, EmptyCoroutineContext, -2, BufferOverflow.SUSPEND), 0
                        )
                        // Returns COROUTINE_SUSPENDED while collection runs. Resuming at label 1
                        // ends the body with Unit.
                        if (callSuspend { pipeline.a(E9.t_2.a) } === COROUTINE_SUSPENDED) {
                            return COROUTINE_SUSPENDED
                        }
                    }
                    1 -> result.getOrThrow()
                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
                return Unit
            }
            // Calls e on field a of firstArg with the Uri and the optional InputEvent, then
            // returns Unit.
            9 -> {
                when (label) {
                    0 -> {
                        result.getOrThrow()
                        val measurementManager = (firstArg as t2.a_2).a
                        val uri = secondArg as Uri
                        val event = thirdArg as InputEvent?
                        label = 1
                        // event may be null, because thirdArg is cast to a nullable InputEvent.
                        if (callSuspend { measurementManager.e(uri, event) } === COROUTINE_SUSPENDED) {
                            return COROUTINE_SUSPENDED
                        }
                    }
                    1 -> result.getOrThrow()
                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
                return Unit
            }
            // firstArg is the value that create received. The body collects snapshots built from
            // holder into a D9.g_2 collector that uses that scope, holder and the state in
            // thirdArg.
            10 -> {
                val holder = secondArg as x.q0_2
                when (label) {
                    0 -> {
                        result.getOrThrow()
                        val scope = firstArg as c0.t0_2
                        val snapshots = c0.b_2.y(B0.K_2(holder, 23))
                        val collector = D9.g_2(scope, holder, thirdArg as MutableState<Any?>, 5)
                        label = 1
                        // Suspends until the snapshot collection ends. The body then finishes with
                        // Unit.
                        if (callSuspend { snapshots.a(collector) } === COROUTINE_SUSPENDED) {
                            return COROUTINE_SUSPENDED
                        }
                    }
                    1 -> result.getOrThrow()
                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
                return Unit
            }
            // Runs c on the lazy value, then, under the node's mutex, copies b.value into d and
            // resumes any waiting continuation.
            11 -> {
                var node = thirdArg as x.Y_2
                val mutex: Mutex
                if (label != 0) {
                    if (label != 1) {
                        throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                    }
                    node = secondArg as x.Y_2
                    mutex = firstArg as Mutex
                    result.getOrThrow()
                } else {
                    result.getOrThrow()
                    ((x.t0_2.b as Lazy<*>).value as m0.s_2).c(node, x.t0_2.a, node.w)
                    mutex = node.z
                    // The mutex and the node are kept in fields so the resume branch can use them
                    // after lock suspends.
                    firstArg = mutex
                    secondArg = node
                    label = 1
                    if (callSuspend { mutex.lock() } === COROUTINE_SUSPENDED) {
                        return COROUTINE_SUSPENDED
                    }
                }
                try {
                    node.d = node.b.value
                    // A waiting continuation receives the current value. y is then cleared so it
                    // is never resumed twice; a null y does nothing.
                    node.y?.resume(node.b.value)
                    node.y = null
                } finally {
                    // Unlocking in finally releases the mutex even if resume throws.
                    mutex.unlock()
                }
                return Unit
            }
            // Waits z.r_2.a, emits press through interactions.a, and then stores press in field O
            // of thirdArg.
            12 -> {
                val press = secondArg as C.m_2
                when (label) {
                    0 -> {
                        result.getOrThrow()
                        label = 1
                        if (callSuspend { delay(z.r_2.a) } === COROUTINE_SUSPENDED) {
                            return COROUTINE_SUSPENDED
                        }
                    }
                    1 -> result.getOrThrow()
                    // Resume after the emit: O is set here, because the suspended emit skipped the
                    // assignment below.
                    2 -> {
                        result.getOrThrow()
                        (thirdArg as z.q_2).O = press
                        return Unit
                    }
                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
                // Reached right after the delay, whether or not it suspended.
                val interactions = firstArg as C.k_2
                label = 2
                if (callSuspend { interactions.a(press) } === COROUTINE_SUSPENDED) {
                    return COROUTINE_SUSPENDED
                }
                (thirdArg as z.q_2).O = press
                return Unit
            }
            else -> {
                // Emits secondArg through interactions.a. After the emit completes, it disposes
                // the handle in thirdArg if there is one.
                when (label) {
                    0 -> {
                        result.getOrThrow()
                        val interactions = firstArg as C.k_2
                        val interaction = secondArg as C.j
                        label = 1
                        if (callSuspend { interactions.a(interaction) } === COROUTINE_SUSPENDED) {
                            return COROUTINE_SUSPENDED
                        }
                    }
                    1 -> result.getOrThrow()
                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
                (thirdArg as DisposableHandle?)?.dispose()
                // A null handle is skipped by the safe call, and the body still returns Unit.
                return Unit
            }
        }
    }
}
