/*
 * Runs one of seven startup jobs as a suspend lambda chosen by taskId, each working on up to three
 * untyped arguments. create copies the arguments into a fresh instance for the same job, and
 * invoke runs that copy's invokeSuspend. The jobs are: start two StartupSuspendLambda jobs, reset
 * a list mode, restore model ordering, add a manual to catalog data, move files out of an old
 * directory, forward one call, and compare the app version with a remote minimum before counting
 * an app open. Only jobs 0 and 3 return their invokeSuspend result from invoke; the others return
 * Unit.
 */
package app.ui

import app.catalog.local.CatalogLocalData
import app.display.ListMode
import app.manuals.ManualsViewState
import app.models.ModelsViewModel
import app.models.ModelsViewState
import app.purchase.BillingManager
import app.purchase.MainUiState
import app.startup.AppOpenTask
import app.storage.LocalFileStore
import app.utils.ViewUtils2
import com.pelnelia.manualsapp.data.remote.database.catalog.models.Manual
import com.pelnelia.manualsapp.ui.activity.main.MainActivity
import java.io.File
import kotlin.math.max

class MainStartupTask : i9.i_2, p9.e_2 {
    /**
     * Picks the branch in create, invoke and invokeSuspend; create turns any value outside 0 to 5
     * into 6.
     */
    @JvmField
    val taskId: Int

    /**
     * Mutable because create for jobs 0, 3, 4 and 5 fills it afterwards with the value passed to
     * invoke.
     */
    @JvmField
    var firstArg: Any?

    @JvmField
    val secondArg: Any?

    @JvmField
    val thirdArg: Any?

    constructor(firstArg: Any?, secondArg: Any?, thirdArg: c0.d0_2?, completion: g9.d_2?, taskId: Int) : super(2, completion) {
        this.taskId = taskId
        this.firstArg = firstArg
        this.secondArg = secondArg
        this.thirdArg = thirdArg
    }

    /**
     * firstArg starts as null and is expected to be set by create before invokeSuspend reads it.
     */
    constructor(secondArg: Any?, thirdArg: Any?, completion: g9.d_2?, taskId: Int) : super(2, completion) {
        this.taskId = taskId
        this.firstArg = null
        this.secondArg = secondArg
        this.thirdArg = thirdArg
    }

    /**
     * Builds the instance that actually runs. Example: job 3 built with a manual id and a manual,
     * then invoked with catalog data, gets that catalog data as firstArg.
     */
    override fun create(value: Any?, completion: g9.d_2): g9.d_2 {
        when (taskId) {
            0 -> {
                val task = MainStartupTask(secondArg, thirdArg, completion, 0)
                task.firstArg = value
                return task
            }
            1 -> return MainStartupTask(firstArg, secondArg, thirdArg as c0.d0_2, completion, 1)
            2 -> return MainStartupTask(firstArg, secondArg, thirdArg as c0.d0_2, completion, 2)
            3 -> {
                val task = MainStartupTask(secondArg, thirdArg, completion, 3)
                task.firstArg = value
                return task
            }
            4 -> {
                val task = MainStartupTask(secondArg, thirdArg, completion, 4)
                task.firstArg = value
                return task
            }
            5 -> {
                val task = MainStartupTask(secondArg, thirdArg, completion, 5)
                task.firstArg = value
                return task
            }
            else -> return MainStartupTask(firstArg, secondArg, thirdArg as c0.d0_2, completion, 6)
        }
    }

    /**
     * p2 must be the completion; p1 becomes firstArg only for the jobs whose create uses the
     * value.
     */
    override fun invoke(p1: Any?, p2: Any?): Any? {
        val completion = p2 as g9.d_2
        when (taskId) {
            0 -> return (create(p1, completion) as MainStartupTask).invokeSuspend(Unit)
            1 -> {
                val task = create(p1, completion) as MainStartupTask
                task.invokeSuspend(Unit)
                return Unit
            }
            2 -> {
                val task = create(p1, completion) as MainStartupTask
                task.invokeSuspend(Unit)
                return Unit
            }
            3 -> return (create(p1, completion) as MainStartupTask).invokeSuspend(Unit)
            4 -> {
                val task = create(p1, completion) as MainStartupTask
                task.invokeSuspend(Unit)
                return Unit
            }
            5 -> {
                val task = create(p1, completion) as MainStartupTask
                task.invokeSuspend(Unit)
                return Unit
            }
            else -> {
                val task = create(p1, completion) as MainStartupTask
                task.invokeSuspend(Unit)
                return Unit
            }
        }
    }

    public override fun invokeSuspend(result: Any?): Any? {
        when (taskId) {
            0 -> {
                Q4.h_2.q(result)
                val scope = firstArg as A9.F_2
                val store = secondArg as H0.y_2
                val state = thirdArg as State
                // Both StartupSuspendLambda jobs share the same store and state. The first call's
                // return is dropped, and the second call's return becomes this job's result.
                A9.I_2.x(scope, null, StartupSuspendLambda(store, state, null, 1), 1)
                return A9.I_2.x(scope, null, StartupSuspendLambda(store, state, null, 2), 1)
            }

            1 -> {
                Q4.h_2.q(result)
                val modeState = firstArg as c0.d0_2
                val uiState = modeState.value as ListMode
                val defaultMode = ListMode.DEFAULT
                // Resets the mode only when all three conditions hold. Example: a non-default
                // mode, an empty list and three manuals gives DEFAULT. An empty manuals list or a
                // non-empty list leaves the mode as it is.
                if (uiState != defaultMode &&
                    ((secondArg as c0.d0_2).value as List<*>).isEmpty() &&
                    ((thirdArg as c0.d0_2).value as ManualsViewState).manualsUI.isNotEmpty()
                ) {
                    modeState.value = defaultMode
                }
                return Unit
            }
            2 -> {
                val show = thirdArg as c0.d0_2
                Q4.h_2.q(result)
                // Runs only when the string is empty and the show flag is true.
                if (((secondArg as c0.d0_2).value as String).length == 0 && show.value as Boolean) {
                    val viewModel = firstArg as ModelsViewModel
                    val latestSorted = viewModel.orderedModels
                    // Uses orderedModels when it has entries; otherwise it uses a list derived
                    // from allModels with ViewUtils2(6).
                    val resultModels = latestSorted.ifEmpty {
                        c9.n_2.t0(ViewUtils2(6), viewModel.allModels)
                    }

                    val stateFlow = viewModel.state
                    // Retry until the state is replaced without a concurrent change.
                    while (true) {
                        val current = stateFlow.value
                        // Only the models field of the state is replaced, and the value is re-read
                        // on each attempt.
                        if (stateFlow.i(current, (current as ModelsViewState).copy(models = resultModels))) {
                            break
                        }
                    }

                    // Clearing the flag stops this job from rewriting the models until the flag is
                    // set to true again.
                    show.value = false
                }
                return Unit
            }
            3 -> {
                val catalogData = firstArg as CatalogLocalData
                Q4.h_2.q(result)
                val manuals = catalogData.manualsById
                val manualId = secondArg as String
                val manual = thirdArg as Manual
                // The manuals map is copied with one entry added, and an existing entry with the
                // same id is replaced.
                return catalogData.copy(
                    manualsById = manuals + Pair(manualId, manual),
                )
            }
            4 -> {
                val newDir = thirdArg as File
                Q4.h_2.q(result)
                // Files are moved from a dataTxt folder under filesDir into newDir. When that
                // folder is missing, nothing happens.
                val oldDir = File((secondArg as LocalFileStore).context.filesDir, "dataTxt")
                if (!oldDir.exists()) {
                    return Unit
                }
                // listFiles returns null when newDir is missing or is not a directory, and that
                // case counts as having no files.
                val newDirFiles = newDir.listFiles()

                // Move the whole directory only when the target has no files yet.
                val renamed = if (newDirFiles != null && newDirFiles.isNotEmpty()) {
                    false
                } else {
                    // An exception from renameTo counts as a failed rename.
                    runCatching { oldDir.renameTo(newDir) }.getOrDefault(false)
                }
                // When the directory could not be renamed, each file is moved one at a time.
                if (!renamed) {
                    if (!newDir.exists()) {
                        newDir.mkdirs()
                    }
                    // Only regular files in the old directory are considered.
                    val oldFiles = oldDir.listFiles()?.filter { it.isFile } ?: emptyList()
                    for (oldFile in oldFiles) {
                        val prefFile = File(newDir, oldFile.name)
                        when {
                            // When the target is missing, the file is renamed. If that fails, it
                            // is copied without overwrite, and the old file is deleted only if the
                            // copy succeeded.
                            !prefFile.exists() -> {
                                if (!oldFile.renameTo(prefFile)) {
                                    if (runCatching { oldFile.copyTo(prefFile, overwrite = false) }.isSuccess) {
                                        oldFile.delete()
                                    }
                                }
                            }
                            (prefFile.length() == 0L && oldFile.length() > 0L) ||
                                    (prefFile.lastModified() < oldFile.lastModified() &&
                                            oldFile.length() < prefFile.length()) -> {
                                // The target is replaced when it is empty and the old file has
                                // data, or when it is older but larger. Example: a 500-byte target
                                // modified before a newer 200-byte old file is replaced.
                                prefFile.delete()
                                if (!oldFile.renameTo(prefFile)) {
                                    runCatching { oldFile.copyTo(prefFile, overwrite = true) }
                                }
                                oldFile.delete()
                            }
                            else -> oldFile.delete()
                        }
                    }
                    // Whatever is left of the old directory is removed, and any error is ignored.
                    runCatching { oldDir.deleteRecursively() }
                }
                return Unit
            }
            5 -> {
                Q4.h_2.q(result)
                (firstArg as Y1.b_2).d(secondArg as Y1.e_2, thirdArg as Long)
                return Unit
            }
            else -> {
                Q4.h_2.q(result)
                val update = thirdArg as c0.d0_2
                val activity = firstArg as MainActivity
                val configRepo = activity.configRepository
                // The remote minimum version is trimmed before it is checked for blank.
                val minVersion = configRepo.remoteConfig.d("min_version").trim()
                // The current version is the parts from c9.z_2.q joined with dots.
                val currentVersion = c9.z_2.q(activity).joinToString(".")

                val needUpdate: Boolean
                if (!minVersion.isBlank() && !currentVersion.isBlank()) {
                    // A part that is not a number counts as 0, so "1.x" compares like "1.0".
                    val currVerParts = currentVersion.split('.')
                        .map { it.toIntOrNull() ?: 0 }
                    val minVerParts = minVersion.split('.')
                        .map { it.toIntOrNull() ?: 0 }

                    // The shorter version is padded with zeros, and the first part that differs
                    // decides. Example: current 1.2 against minimum 1.2.1 compares [1,2,0] with
                    // [1,2,1], giving -1, so an update is needed; current 1.10 against 1.9 gives
                    // 10 > 9, so no update is needed.
                    val maxLen = max(currVerParts.size, minVerParts.size)
                    var comparison = 0

                    for (i in 0 until maxLen) {
                        val currPart = currVerParts.getOrElse(i) { 0 }
                        val minPart = minVerParts.getOrElse(i) { 0 }

                        if (currPart != minPart) {
                            comparison = currPart.compareTo(minPart)
                            break
                        }
                    }

                    needUpdate = comparison < 0
                } else {
                    // A blank version on either side is logged to both outputs and never forces an
                    // update.
                    val logTree = ca.d_2.a
                    logTree.k("ConfigRepo")
                    logTree.b("Invalid version string: min='$minVersion', current='$currentVersion'")
                    configRepo.errorLogger.a("Invalid version string: min='$minVersion', current='$currentVersion'")
                    needUpdate = false
                }

                update.value = needUpdate

                // The app-open steps run only when no update is required.
                if (!(update.value as Boolean)) {
                    val billingManager = secondArg as BillingManager
                    val prefs = billingManager.prefs
                    val oldScope = billingManager.openAppJob

                    // A new open-app job starts only when none exists or the previous one is no
                    // longer active.
                    if (oldScope == null || !oldScope.isActive) {
                        billingManager.uiState.k(null, MainUiState())
                        // The stored count is kept as a string; a missing or unparseable value
                        // counts as 0 before adding one.
                        val openAppCount = (prefs.getString("key_open_app", 0.toString()).toIntOrNull() ?: 0) + 1
                        // The count is written at most once per billing manager. Later runs still
                        // pass stored value plus one to the job.
                        if (!billingManager.openAppCounted) {
                            prefs.putString("key_open_app", openAppCount.toString())
                            billingManager.openAppCounted = true
                        }
                        // The job is stored so that the next run sees it active and starts no
                        // duplicate.
                        billingManager.openAppJob = A9.I_2.x(
                            androidx.lifecycle.T_2.h(billingManager),
                            null,
                            AppOpenTask(billingManager, openAppCount, null, 3),
                            3
                        )
                    }
                }

                return Unit
            }
        }
    }
}
