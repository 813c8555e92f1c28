/*
 * Performs field injection for the app's two activities, with kind choosing which one: 0 treats
 * the held target as the main activity, and any other value treats it as the start activity. For
 * the chosen activity it reaches the app-level component through the activity's generated
 * component, then copies one instance from each relevant provider into the activity's fields. The
 * activity's injected flag is the only guard consulted between calls.
 */
package app.purchase;

import app.analytics.Analytics;
import app.cache.CacheStore;
import app.content.ContentRepository;
import app.content.EventBus;
import app.content.ResourceProvider;
import app.data.Repository;
import app.ads.RewardedController;
import app.data.SessionManager;
import app.di.ActivityComponentImpl;
import app.di.AppComponentImpl;
import app.drawer.DrawerState;
import app.host.ComponentHost;
import app.injection.ActivityInjector;
import app.navigation.Navigator;
import app.prefs.Preferences;
import app.start.StartActivityComponent;
import app.viewmodel.AppViewModelStore;

import com.pelnelia.manualsapp.ui.activity.main.MainActivity;
import com.pelnelia.manualsapp.ui.activity.start.StartActivity;

public final class MainActivityInjector implements ActivityInjector {
    /**
     * 0 selects the MainActivity path and every other value selects the StartActivity path, so
     * target must be an instance of the matching class or the cast throws ClassCastException.
     */
    public final int kind;
    public final ComponentHost target;

    public MainActivityInjector(ComponentHost componentHost, int kind) {
        this.kind = kind;
        this.target = componentHost;
    }

    // Field injection runs only once per activity instance.
    @Override
    public final void injectActivity(ComponentHost componentHost) {
        switch (this.kind) {
            case 0:
                MainActivity mainActivity = (MainActivity) this.target;
                // The flag is flipped before any provider is queried, so a repeat call on this
                // activity returns at once even if it arrives while the assignments below are
                // still running on the same thread.
                if (!mainActivity.injected) {
                    mainActivity.injected = true;
                    // The generated component must be the ActivityComponentImpl, whose
                    // appComponent field exposes the providers read below. Each get result is cast
                    // to the declared type of the field it fills.
                    AppComponentImpl appComponent = ((ActivityComponentImpl) (MainActivityComponent) mainActivity.generatedComponent()).appComponent;
                    // Twelve fields are filled in sequence, each from its own provider on the same
                    // app component.
                    mainActivity.repository = (Repository) appComponent.repositoryProvider.get();
                    mainActivity.navigator = (Navigator) appComponent.navigatorProvider.get();
                    mainActivity.preferences = (Preferences) appComponent.preferencesProvider.get();
                    mainActivity.rewardedController = (RewardedController) appComponent.rewardedControllerProvider.get();
                    mainActivity.sessionManager = (SessionManager) appComponent.sessionManagerProvider.get();
                    mainActivity.analytics = (Analytics) appComponent.analyticsProvider.get();
                    mainActivity.drawerState = (DrawerState) appComponent.drawerStateProvider.get();
                    mainActivity.viewModelStore = (AppViewModelStore) appComponent.viewModelStoreProvider.get();
                    mainActivity.cacheStore = (CacheStore) appComponent.cacheStoreProvider.get();
                    mainActivity.contentRepository = (ContentRepository) appComponent.contentRepositoryProvider.get();
                    mainActivity.resourceProvider = (ResourceProvider) appComponent.resourcesProvider.get();
                    mainActivity.eventBus = (EventBus) appComponent.eventBusProvider.get();
                    return;
                }
                return;
            default:
                // The default path runs the same guard-then-fill sequence for the start activity.
                StartActivity startActivity = (StartActivity) this.target;
                if (!startActivity.injected) {
                    startActivity.injected = true;
                    // The app component is reached the same way, through the start activity's own
                    // generated component.
                    AppComponentImpl startAppComponent = ((ActivityComponentImpl) (StartActivityComponent) startActivity.generatedComponent()).appComponent;
                    // Only three providers are read here: the content repository, resources and
                    // event bus providers, assigned to authRepository, navigator and
                    // sessionManager in that order.
                    startActivity.authRepository = (ContentRepository) startAppComponent.contentRepositoryProvider.get();
                    startActivity.navigator = (ResourceProvider) startAppComponent.resourcesProvider.get();
                    startActivity.sessionManager = (EventBus) startAppComponent.eventBusProvider.get();
                    return;
                }
                return;
        }
    }
}
