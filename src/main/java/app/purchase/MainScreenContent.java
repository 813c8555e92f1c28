/*
 * Composable body for the main screen, written as a two-argument function that takes a composer
 * and its change flags. One executing pass registers launched effects for startup, account status,
 * the activity, permissions and event codes, in that fixed sequence. It then adds a manually
 * remembered refresh effect and a disposable lifecycle-observer effect, and finally lays out a
 * scaffold whose content is MainScaffoldContent. Each effect's block is cached in the composer's
 * remembered slots and rebuilt only when the holders or instances it checks report a change. The
 * state holders are shared by reference among these effects and the scaffold content, so a write
 * by one is visible to the others on their next read.
 */
package app.purchase;

import android.content.Context;

import androidx.lifecycle.LifecycleOwner;
import androidx.navigation.NavHostController;

import app.account.Account;
import app.composition.ComposableLambdas;
import app.core.Unit;
import app.coroutines.CoroutineContext;
import app.dialogs.PermissionEffect;
import app.effects.AccountStatusEffect;
import app.functions.Function1;
import app.functions.Function2;
import app.graphics.RectangleShape;
import app.graphics.Shapes;
import app.lambda.CoroutineScope;
import app.layout.ModifierFactory;
import app.material.Scaffolds;
import app.modifier.BaseModifier;
import app.modifier.ComposedModifiers;
import app.results.PermissionRequester;
import app.runtime.Composer;
import app.runtime.ComposerCompanion;
import app.runtime.ComposerImpl;
import app.runtime.Effects;
import app.runtime.EmptyValue;
import app.runtime.LaunchedEffectImpl;
import app.runtime.MutableState;
import app.runtime.State;
import app.runtime.TrackedState;
import app.screens.ActivityEffect;
import app.theme.AppColors;
import app.theme.AppTheme;
import app.ui.MainStartupTask;
import app.viewmodel.EventCodeEffect;

import com.pelnelia.manualsapp.ui.activity.main.MainActivity;

// Kind 0 builds the main screen content; any other kind wraps it in the app theme.
public final class MainScreenContent implements Function2 {
    /**
     * Selects the branch in invoke; the themed wrapper builds a copy of this object with kind 0
     * for the inner content.
     */
    public final int kind;
    public final MainActivity activity;
    public final Context context;
    public final MutableState dialogState;
    public final MutableState drawerState;
    public final MutableState flagState;
    public final MainController host;
    public final LifecycleOwner lifecycleOwner;
    public final State listState;
    /**
     * A CoroutineScope, handed only to MainScaffoldContent.
     */
    public final CoroutineScope navResources;
    public final NavHostController navController;
    public final TrackedState pagerState;
    public final MutableState pageCounter;
    public final State menuState;
    /**
     * Captured as a plain flag by the refresh and observer effects, and used boxed as one of the
     * three keys of the refresh effect.
     */
    public final boolean enabled;
    public final PermissionRequester callbacks;
    public final MutableState loadingState;
    public final MutableState pendingState;
    public final MutableState refreshState;
    public final State searchState;
    public final MutableState sheetState;
    public final MutableState state;
    public final MutableState resultState;

    public MainScreenContent(MutableState state, MainActivity activity, MainController host, MutableState dialogState, MutableState sheetState, MutableState drawerState, MutableState flagState, MutableState loadingState, PermissionRequester callbacks, boolean enabled, State menuState, State searchState, State listState, MutableState pendingState, TrackedState pagerState, LifecycleOwner lifecycleOwner, MutableState refreshState, MutableState pageCounter, MutableState resultState, Context context, CoroutineScope navResources, NavHostController navController, int kind) {
        this.kind = kind;
        this.state = state;
        this.activity = activity;
        this.host = host;
        this.dialogState = dialogState;
        this.sheetState = sheetState;
        this.drawerState = drawerState;
        this.flagState = flagState;
        this.loadingState = loadingState;
        this.callbacks = callbacks;
        this.enabled = enabled;
        this.menuState = menuState;
        this.searchState = searchState;
        this.listState = listState;
        this.pendingState = pendingState;
        this.pagerState = pagerState;
        this.lifecycleOwner = lifecycleOwner;
        this.refreshState = refreshState;
        this.pageCounter = pageCounter;
        this.resultState = resultState;
        this.context = context;
        this.navResources = navResources;
        this.navController = navController;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        int kind = this.kind;
        Unit unit = Unit.INSTANCE;
        switch (kind) {
            case 0:
                {
                    Composer composerArg = (Composer) obj;
                    int changedFlags = (Integer) obj2;
                    int stable = MainActivity.stable;
                    // The low two bits of changedFlags drive skipping, and shouldRun is false only
                    // when they equal 2. For example, flags 6 (binary 110) give 2 and leave the
                    // composer free to skip, while 7 gives 3 so shouldRun is true. Bit 0 is passed
                    // on separately as forceFlag.
                    boolean shouldRun = (changedFlags & 3) != 2;
                    int forceFlag = changedFlags & 1;
                    ComposerImpl composer = (ComposerImpl) composerArg;
                    if (composer.shouldExecute(forceFlag, shouldRun)) {
                        MainActivity mainActivity = this.activity;
                        MainController mainController = this.host;
                        // The bitwise | rather than || makes every changed call run on each pass,
                        // so each call compares and records its own value in the same order every
                        // time.
                        boolean startupChanged = composer.changed(this.state) | composer.changedInstance(mainActivity)
                                | composer.changedInstance(mainController);
                        // rememberedValue takes no key, so slots are matched purely by call order.
                        // The remember blocks below must keep their sequence and must not be made
                        // conditional.
                        Object startupTask = composer.rememberedValue();
                        EmptyValue empty = ComposerCompanion.Empty;
                        // A new MainStartupTask is stored when state, the activity or the
                        // controller changed, or on the first pass while the slot still holds
                        // Empty.
                        if (startupChanged || startupTask == empty) {
                            MainStartupTask task = new MainStartupTask(mainActivity, mainController, this.state, null, 6);
                            composer.updateRememberedValue(task);
                            startupTask = task;
                        }
                        // Keyed on Unit, a constant, so this key never varies between passes.
                        Effects.launchedEffect(composer, unit, (Function2) startupTask);
                        // dialogState holds the MainUiState. Its account becomes the key of the
                        // next effect, so the key changes whenever the UI state carries a
                        // different account.
                        Account account = ((MainUiState) this.dialogState.getValue()).account;
                        boolean accountChanged = composer.changed(this.dialogState) | composer.changed(this.sheetState)
                                | composer.changed(this.drawerState) | composer.changed(this.flagState)
                                | composer.changedInstance(mainController) | composer.changedInstance(mainActivity);
                        Object accountTask = composer.rememberedValue();
                        if (accountChanged || accountTask == empty) {
                            // Rebuilt only when one of the six inputs checked above changes;
                            // pageCounter and resultState are captured as they are at build time.
                            accountTask = new AccountStatusEffect(this.dialogState, this.sheetState, mainController,
                                    mainActivity, this.pageCounter, this.resultState, this.drawerState, this.flagState, null);
                            composer.updateRememberedValue(accountTask);
                        }
                        Effects.launchedEffect(composer, account, (Function2) accountTask);
                        boolean activityChanged = composer.changedInstance(mainActivity);
                        Object activityTask = composer.rememberedValue();
                        if (activityChanged || activityTask == empty) {
                            // Depends on the activity instance alone.
                            activityTask = new ActivityEffect(mainActivity, null, 7);
                            composer.updateRememberedValue(activityTask);
                        }
                        Effects.launchedEffect(composer, unit, (Function2) activityTask);
                        MutableState loadingState = this.loadingState;
                        Boolean loading = (Boolean) loadingState.getValue();
                        PermissionRequester permissionRequester = this.callbacks;
                        // The permission block is keyed on the loading Boolean read just above, so
                        // flipping loadingState changes its key as well as rebuilding the block.
                        boolean loadingChanged = composer.changed(loadingState) | composer.changedInstance(permissionRequester);
                        Object permissionTask = composer.rememberedValue();
                        if (loadingChanged || permissionTask == empty) {
                            permissionTask = new PermissionEffect(permissionRequester, loadingState, null, 11);
                            composer.updateRememberedValue(permissionTask);
                        }
                        Effects.launchedEffect(composer, loading, (Function2) permissionTask);
                        // The UI state's eventCode keys EventCodeEffect, which is rebuilt when
                        // dialogState, the controller or the activity changes.
                        Integer eventCode = ((MainUiState) this.dialogState.getValue()).eventCode;
                        boolean eventChanged = composer.changed(this.dialogState) | composer.changedInstance(mainController)
                                | composer.changedInstance(mainActivity);
                        Object eventTask = composer.rememberedValue();
                        if (eventChanged || eventTask == empty) {
                            EventCodeEffect effect = new EventCodeEffect(mainController, mainActivity, this.dialogState, null, 5);
                            composer.updateRememberedValue(effect);
                            eventTask = effect;
                        }
                        Effects.launchedEffect(composer, eventCode, (Function2) eventTask);
                        boolean enabled = this.enabled;
                        Boolean enabledKey = enabled;
                        // These are the three keys of the refresh effect: enabled, the flag read
                        // from state through MainActivity.readFlag, and the current Boolean in
                        // flagState.
                        Boolean stateKey = MainActivity.readFlag(this.state);
                        Boolean flagValue = (Boolean) this.flagState.getValue();
                        boolean refreshChanged = composer.changed(this.dialogState) | composer.changed(this.menuState)
                                | composer.changed(this.searchState) | composer.changed(this.listState)
                                | composer.changed(enabled) | composer.changed(this.state) | composer.changed(this.flagState)
                                | composer.changed(this.drawerState) | composer.changed(this.pendingState)
                                | composer.changedInstance(mainActivity) | composer.changed(this.pagerState)
                                | composer.changedInstance(this.lifecycleOwner);
                        Object refreshTask = composer.rememberedValue();
                        // MainRefreshTask is rebuilt when any of the twelve inputs checked above
                        // changes.
                        if (refreshChanged || refreshTask == empty) {
                            refreshTask = new MainRefreshTask(this.menuState, this.searchState, this.listState,
                                    this.dialogState, enabled, this.pendingState, mainActivity, this.lifecycleOwner,
                                    this.state, this.flagState, this.pageCounter, this.resultState, this.drawerState,
                                    this.pagerState, null);
                            composer.updateRememberedValue(refreshTask);
                        }
                        Function2 refreshBlock = (Function2) refreshTask;
                        CoroutineContext parentContext = composer.applyCoroutineContext;
                        boolean enabledChanged = composer.changed(enabledKey);
                        boolean keysChanged = composer.changed(stateKey) | enabledChanged | composer.changed(flagValue);
                        Object launched = composer.rememberedValue();
                        // A new LaunchedEffectImpl is remembered only when one of the three keys
                        // changes. A rebuilt refreshBlock alone does not replace the stored
                        // effect, which keeps the block it was created with. For example, enabled
                        // going from true to false creates a new effect, while a change to
                        // menuState alone only rebuilds MainRefreshTask.
                        if (keysChanged || launched == empty) {
                            // The new effect is given the composer's applyCoroutineContext, read
                            // just above, as its parent context.
                            launched = new LaunchedEffectImpl(parentContext, refreshBlock);
                            composer.updateRememberedValue(launched);
                        }
                        LaunchedEffectImpl launchedEffect = (LaunchedEffectImpl) launched;
                        boolean observerChanged = composer.changedInstance(mainActivity) | composer.changed(this.refreshState)
                                | composer.changedInstance(this.lifecycleOwner) | composer.changed(this.dialogState)
                                | composer.changed(this.menuState) | composer.changed(this.searchState)
                                | composer.changed(this.listState) | composer.changed(this.pendingState)
                                | composer.changed(enabled) | composer.changed(this.state) | composer.changed(this.drawerState)
                                | composer.changed(this.pagerState);
                        Object observerEffect = composer.rememberedValue();
                        // The lifecycle observer effect is rebuilt when any of the twelve inputs
                        // checked above changes.
                        if (observerChanged || observerEffect == empty) {
                            LifecycleObserverEffect effect = new LifecycleObserverEffect(this.lifecycleOwner,
                                    this.refreshState, this.pendingState, this.dialogState, this.state, this.drawerState,
                                    this.pageCounter, this.resultState, this.pagerState, this.menuState, this.searchState,
                                    this.listState, mainActivity, enabled);
                            composer.updateRememberedValue(effect);
                            observerEffect = effect;
                        }
                        // Registered as a disposable effect keyed on the lifecycle owner, with the
                        // remembered LifecycleObserverEffect as its function.
                        Effects.disposableEffect(this.lifecycleOwner, (Function1) observerEffect, composer);
                        long backgroundColor = AppColors.background;
                        RectangleShape shape = Shapes.RECTANGLE;
                        // The scaffold paints AppColors.background on a rectangle shape, composed
                        // with ModifierFactory(1). It draws MainScaffoldContent, which shares the
                        // activity, the controller, the navigation objects and several state
                        // holders with the effects above.
                        Scaffolds.scaffold(ComposedModifiers.composed(
                                androidx.compose.foundation.a_2.a(BaseModifier.EMPTY, backgroundColor, shape),
                                new ModifierFactory(1)), null, null, null, null, 0, 0L, 0L, null,
                                ComposableLambdas.composableLambda(-756721912, new MainScaffoldContent(mainActivity,
                                        this.context, this.navResources, mainController, this.drawerState, this.flagState,
                                        this.navController, this.dialogState, this.pageCounter, this.resultState,
                                        this.state), composer),
                                composer, 805306368, 510);
                    } else {
                        // When skipping, the whole group is passed over, so remembered tasks and
                        // effects stay as they were.
                        composer.skipToGroupEnd();
                    }
                    return unit;
                }
            default:
                {
                    Composer composerArg = (Composer) obj;
                    int changedFlags = (Integer) obj2;
                    int stable = MainActivity.stable;
                    // Same skip test as in kind 0.
                    boolean shouldRun = (changedFlags & 3) != 2;
                    int forceFlag = changedFlags & 1;
                    ComposerImpl composer = (ComposerImpl) composerArg;
                    if (composer.shouldExecute(forceFlag, shouldRun)) {
                        // Builds a new kind-0 instance carrying every field of this one and hands
                        // it as a composable lambda to AppTheme.apply, so the screen content is
                        // composed inside the theme.
                        AppTheme.apply(ComposableLambdas.composableLambda(-2077068551, new MainScreenContent(this.state, this.activity, this.host, this.dialogState, this.sheetState, this.drawerState, this.flagState, this.loadingState, this.callbacks, this.enabled, this.menuState, this.searchState, this.listState, this.pendingState, this.pagerState, this.lifecycleOwner, this.refreshState, this.pageCounter, this.resultState, this.context, this.navResources, this.navController, 0), composer), composer, 6);
                    } else {
                        composer.skipToGroupEnd();
                    }
                    return unit;
                }
        }
    }
}
