/*
 * Runs one of three click actions, picked by the constructor that set kind: a rewarded ad before a
 * manual opens, sharing the selected manual as a PDF, or a translator interstitial ad. Each
 * constructor fills the shared context, analytics, screen, state and action fields with a
 * different set of objects, and invoke casts them back to the types that constructor took. Each
 * path needs the context to be an Activity before it shows an ad or starts a download, and each
 * path returns Unit.
 */
package app.dispatch;

import app.analytics.AnalyticsLogger;

import app.ads.InterstitialController;
import app.ads.RewardedController;

import app.ui.InterstitialLoadTask;

import android.app.Activity;
import android.content.Context;

import app.cache.MessageHost;
import app.manuals.ui2.ManualEntry;
import app.flow.DownloadCallbacks;
import app.flow.SharePdfAction;
import app.manual.ui.ResetStatesAction;
import app.manuals.ManualsViewModel;
import app.manuals.MessageAction;
import app.manuals.pdf.PdfDownloadTask;
import app.manuals.pdf.PdfManager;

import java.util.concurrent.CancellationException;

import kotlin.Unit;

import androidx.compose.runtime.MutableState;

import com.pelnelia.manualsapp.data.remote.database.catalog.models.Manual;

import kotlin.jvm.functions.Function0;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Job;

/**
 * Click handler whose behaviour is chosen by the {@code kind} field:
 *
 * <ul>
 *   <li>{@code 0} – logs the event and shows a rewarded ad before running the
 *       captured action.</li>
 *   <li>{@code 1} – shares the manual held in the state, restarting the
 *       download of the previous one if any.</li>
 *   <li>{@code 2} – logs the event and shows an interstitial ad.</li>
 * </ul>
 *
 * <p>All three capture a different set of locals, hence the union fields below.
 */
public final class ManualActionHandler implements Function0 {

    // Captured by all kinds
    public final Context context;
    public final AnalyticsLogger analytics;

    /**
     * Each constructor sets kind together with this field, so the casts in invoke always match the
     * type stored here.
     */
    public final Object screen; // RewardedController (kind 0), ManualsViewModel (kind 1) or InterstitialController (kind 2)
    public final MutableState state; // Loading flag (kinds 0 and 2) or selected entry (kind 1)
    public final Object action; // Function0 (kind 0), MessageHost (kind 1), MutableState (kind 2)

    // Selects the variant.
    public final int kind;

    /** kind 0: open manual after rewarded ad. */
    public ManualActionHandler(
            Context context, AnalyticsLogger analytics, RewardedController rewarded,
            MutableState loading, Function0 action) {
        this.kind = 0;
        this.context = context;
        this.analytics = analytics;
        this.screen = rewarded;
        this.state = loading;
        this.action = action;
    }

    /** kind 1: share-manual callback. */
    public ManualActionHandler(
            MutableState manualEntryState,
            Context context,
            AnalyticsLogger analytics,
            ManualsViewModel viewModel,
            MessageHost host) {
        this.kind = 1;
        this.state = manualEntryState;
        this.context = context;
        this.analytics = analytics;
        this.screen = viewModel;
        this.action = host;
    }

    /** kind 2: translator interstitial ad. */
    public ManualActionHandler(
            AnalyticsLogger analytics, Context context, InterstitialController interstitial,
            MutableState loading, MutableState action) {
        this.kind = 2;
        this.analytics = analytics;
        this.context = context;
        this.screen = interstitial;
        this.state = loading;
        this.action = action;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0:
                RewardedController rewarded = (RewardedController) screen;
                Function0 actionFn = (Function0) action;
                // Ads need an Activity; with any other Context this branch does nothing, and the
                // event is not logged either.
                Activity activity0 = (context instanceof Activity) ? (Activity) context : null;
                if (activity0 != null) {
                    analytics.logEvent("open_manual_with_ad", "", "manuals_screen");
                    // The loading flag is raised before the ad is requested. The same state goes
                    // to both the failure action and the AdCallback, and the AdCallback also holds
                    // the action to run.
                    state.setValue(Boolean.TRUE);
                    AdCallback callback = new AdCallback(actionFn, activity0, state, 0);
                    rewarded.showAd(
                            activity0,
                            new ManualsFailureAction(0, activity0, state),
                            callback);
                }
                return Unit.INSTANCE;

            case 1:
                ManualsViewModel viewModel = (ManualsViewModel) screen;
                MessageHost host = (MessageHost) action;
                // With no selected entry the click is ignored.
                ManualEntry shareTarget = (ManualEntry) state.getValue();
                if (shareTarget != null) {
                    Manual manual = shareTarget.getManual();
                    Activity activity1 = (context instanceof Activity) ? (Activity) context : null;
                    if (activity1 != null) {
                        // The manual's full id is logged as the event value, whereas the two ad
                        // events log an empty string.
                        String fullId = manual.getFullId();
                        analytics.logEvent("share_manual", fullId, "manuals_screen");
                        MessageAction failureMessage = new MessageAction(host, context, 2);
                        PdfManager pdfManager = viewModel.getPdfManager();
                        DownloadCallbacks onProgress = new DownloadCallbacks(viewModel);
                        SharePdfAction onDownloaded = new SharePdfAction(activity1);
                        ManualsFailureAction onFail = new ManualsFailureAction(8, viewModel, failureMessage);
                        // The manager's cancelled flag is cleared and any previous download job is
                        // cancelled before the new one is launched. This way the job kept by the
                        // manager belongs to the latest share request.
                        pdfManager.getCancelled().set(false);
                        // Only one download runs at a time.
                        Job previous = pdfManager.getJob();
                        if (previous != null) {
                            previous.cancel((CancellationException) null);
                        }
                        // The launched Job is stored so that a later share click can cancel it.
                        // PdfDownloadTask receives onFail, onDownloaded and onProgress, which are
                        // built above from the view model, the Activity and a message action on
                        // the host.
                        pdfManager.setJob(BuildersKt.launch(
                                pdfManager.getScope(),
                                EmptyCoroutineContext.INSTANCE,
                                CoroutineStart.DEFAULT,
                                (Function2) new PdfDownloadTask(pdfManager, manual, onFail, onDownloaded, onProgress, null)));
                    }
                }
                return Unit.INSTANCE;

            default: // kind 2
                InterstitialController interstitial = (InterstitialController) screen;
                MutableState successState = (MutableState) action;
                // Unlike kind 0, the event is logged before the Activity check, so it is recorded
                // even when no ad can be shown.
                analytics.logEvent("translator_ad", "", "viewer_screen");
                Activity activity2 = (context instanceof Activity) ? (Activity) context : null;
                if (activity2 != null) {
                    // The loading flag is set whenever an Activity is present, even if the
                    // compareAndSet below finds a load already in progress and launches nothing.
                    // The two ResetStatesAction instances differ only in their last argument; they
                    // are handed to the load task as its shown and dismiss callbacks.
                    state.setValue(Boolean.TRUE);
                    ResetStatesAction onDismiss =
                            new ResetStatesAction(successState, state, 0);
                    ResetStatesAction onShown =
                            new ResetStatesAction(successState, state, 1);
                    // Skips the request while an ad is already being shown.
                    if (interstitial.getLoadInProgress().compareAndSet(false, true)) {
                        // Launched in the interstitial controller's own scope. Unlike the share
                        // path, the returned Job is not kept.
                        BuildersKt.launch(
                                interstitial.getScope(),
                                EmptyCoroutineContext.INSTANCE,
                                CoroutineStart.DEFAULT,
                                (Function2) new InterstitialLoadTask(activity2, interstitial, onShown, onDismiss, null, 1));
                    }
                }
                return Unit.INSTANCE;
        }
    }
}
