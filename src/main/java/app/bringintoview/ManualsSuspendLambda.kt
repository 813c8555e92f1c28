/*
 * Packs three different suspend blocks into one class, chosen by kind. The invoke method calls
 * create to build a fresh instance with the same captured values and then runs invokeSuspend on it
 * at once. Kind 0 launches two coroutines on the incoming scope. Kind 1 logs an analytics event,
 * then starts adding or removing a manual's favorite mark on the view model's scope. Kind 2
 * restores a saved list position a single time, once the models have loaded, and then marks it
 * restored.
 */
package app.bringintoview

import A9.F_2
import A9.I_2
import B.k0_2
import B.k_2
import B.p_2
import I.v_2
import I.y_2
import J.f_2
import N0.i0_2
import android.content.Context
import androidx.lifecycle.T_2
import app.analytics.AnalyticsTracker
import app.feedback.UserFeedback
import app.manuallist.ManualEntry
import app.manuals.FavoriteCallback
import app.manuals.ManualsViewModel
import app.models.ModelsViewModel
import app.models.ModelsViewState
import c0.W0_2
import c0.d0_2
import app.util.n_2
import app.util.o_2
import com.pelnelia.manualsapp.data.remote.database.catalog.models.Model
import g9.d_2
import i9.i_2
import p9.e_2

// One class for several suspend blocks; kind selects which block runs
class ManualsSuspendLambda : i_2, e_2 {

    /**
     * Only 0 and 1 are matched explicitly; any other value runs the kind-2 branch of create and
     * invokeSuspend.
     */
    @JvmField
    val kind: Int

    /**
     * The meaning of first through fourth depends on kind: for kind 1 they are the tracker, view
     * model, feedback and context; for kind 2 they are the list state, UI state, restored flag and
     * training-links-hidden flag.
     */
    @JvmField
    val first: Any?

    @JvmField
    val second: Any?

    @JvmField
    val third: Any?

    @JvmField
    val fourth: Any?

    @JvmField
    var receiver: Any? = null

    /**
     * Kind-0 constructor; receiver stays null here and is filled in by create.
     */
    constructor(responder: f_2, layout: i0_2, bounds: H0.d_2, request: B.i_2, completion: d_2?) : super(2, completion) {
        kind = 0
        first = responder
        second = layout
        third = bounds
        fourth = request
    }

    /**
     * Used for kinds 1 and 2, where the receiver is fixed when the instance is built.
     */
    constructor(receiver: Any?, first: Any?, second: Any?, third: Any?, fourth: Any?, completion: d_2?, kind: Int) : super(2, completion) {
        this.kind = kind
        this.receiver = receiver
        this.first = first
        this.second = second
        this.third = third
        this.fourth = fourth
    }

    /**
     * Only kind 0 takes value as its receiver; kinds 1 and 2 ignore value and copy the current
     * receiver, so it must already be set on the instance create is called on.
     */
    override fun create(value: Any?, completion: d_2?): d_2 {
        when (kind) {
            0 -> {
                val lambda = ManualsSuspendLambda(first as f_2, second as i0_2, third as H0.d_2, fourth as B.i_2, completion)
                lambda.receiver = value
                return lambda
            }
            1 -> return ManualsSuspendLambda(
                receiver as ManualEntry,
                first as AnalyticsTracker,
                second as ManualsViewModel,
                third as UserFeedback,
                fourth as Context,
                completion,
                1
            )
            else -> return ManualsSuspendLambda(
                receiver as ModelsViewModel,
                first as y_2,
                second as d0_2,
                third as d0_2,
                fourth as d0_2,
                completion,
                2
            )
        }
    }

    /**
     * Kind 0 hands back invokeSuspend's result, while kinds 1 and 2 always return Unit.
     */
    override fun invoke(p1: Any?, p2: Any?): Any? {
        val scope = p1 as F_2
        val completion = p2 as d_2
        when (kind) {
            0 -> return (create(scope, completion) as ManualsSuspendLambda).invokeSuspend(Unit)
            1 -> {
                (create(scope, completion) as ManualsSuspendLambda).invokeSuspend(Unit)
                return Unit
            }
            else -> {
                (create(scope, completion) as ManualsSuspendLambda).invokeSuspend(Unit)
                return Unit
            }
        }
    }

    /**
     * The result argument is never read, and no branch suspends; each one only launches work or
     * updates state.
     */
    override fun invokeSuspend(result: Any?): Any? {
        val first = this.first
        val second = this.second
        val third = this.third
        val fourth = this.fourth
        when (kind) {
            0 -> {
                val scope = receiver as F_2
                val responder = first as f_2
                // The first launch's return value is discarded; only the second launch's return
                // value leaves this method.
                I_2.x(scope, null, p_2(responder, second as i0_2, third as H0.d_2, null, 9), 3)
                return I_2.x(scope, null, k0_2(responder, fourth as B.i_2, null, 9), 3)
            }
            1 -> {
                val context = fourth as Context
                val feedback = third as UserFeedback
                val viewModel = second as ManualsViewModel
                val analytics = first as AnalyticsTracker
                val entry = receiver as ManualEntry
                val manual = entry.manual
                val favorite = entry.favorite
                // Toggles the favorite state of the manual
                if (favorite != null && favorite.isFavorite) {
                    analytics.logEvent("remove_from_favorites", manual.fullId, "manuals_screen")
                    val fullId = manual.fullId
                    // Removal passes only fullId to k_2, while adding passes the whole manual;
                    // each path builds its own pair of callbacks.
                    val onSuccess = FavoriteCallback(feedback, context, 5)
                    val onFailure = FavoriteCallback(feedback, context, 6)
                    I_2.x(T_2.h(viewModel), H9.d_2.c, k_2(viewModel, fullId, onSuccess, onFailure, null, 4), 2)
                } else {
                    analytics.logEvent("add_to_favorites", manual.fullId, "manuals_screen")
                    val onSuccess = FavoriteCallback(feedback, context, 3)
                    val onFailure = FavoriteCallback(feedback, context, 4)
                    I_2.x(T_2.h(viewModel), H9.d_2.c, k_2(viewModel, manual, onSuccess, onFailure, null, 3), 2)
                }
                return Unit
            }
            else -> {
                val savedState = (receiver as ModelsViewModel).savedState
                val restored = third as d0_2
                val uiState: W0_2 = second as d0_2
                // Restores the saved scroll anchor once, after the models have loaded
                if (!(uiState.getValue() as ModelsViewState).isLoading && !(restored.getValue() as Boolean)) {
                    val anchorId = savedState.a("models_anchor_id") as String?
                    val anchorOffset = savedState.a("models_anchor_offset") as Int?
                    val offset = anchorOffset ?: 0
                    if (anchorId != null) {
                        val trainingLinksHidden: W0_2 = fourth as d0_2
                        // The keys list follows the on-screen item order: an optional
                        // training-links row comes first, followed by the model ids.
                        val keys = ArrayList<Any?>()
                        // With no models, keys stays empty, index becomes -1, and nothing is
                        // scrolled.
                        if (!(uiState.getValue() as ModelsViewState).isLoading && !(uiState.getValue() as ModelsViewState).models.isEmpty()) {
                            if ((uiState.getValue() as ModelsViewState).hasTrainingLinks && !(trainingLinksHidden.getValue() as Boolean)) {
                                keys.add("training_links")
                            }
                            val models = (uiState.getValue() as ModelsViewState).models
                            val ids = ArrayList<Any?>(o_2.X(models, 10))
                            for (model: Model in models) {
                                ids.add(model.id)
                            }
                            n_2.Z(ids, keys)
                        }
                        // For example, if keys holds training_links, then a, then b, an anchor of
                        // b gives index 2.
                        val index = keys.indexOf(anchorId)
                        if (index >= 0) {
                            val listState = first as y_2
                            // When listState.n.a() is true, a v_2 coroutine is launched on
                            // listState.d's scope before the jump.
                            if (listState.n.a()) {
                                I_2.x((listState.d.getValue() as I.o_2).t, null, v_2(listState, null, 0), 3)
                            }
                            listState.i(index, offset, false)
                        }
                    }
                    // The flag is set even when the anchor is missing or not found, so later runs
                    // never try again.
                    restored.setValue(true)
                }
                return Unit
            }
        }
    }
}
