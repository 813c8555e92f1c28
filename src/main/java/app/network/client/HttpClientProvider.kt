/*
 * Builds the objects in the app's dependency graph on demand. A SwitchingProvider, bound to an
 * AppComponent and an integer id, returns from get the one object that the id selects. Each
 * constructor gets its own dependencies by calling other providers on the component, so building
 * something like SyncManager fans out into further get calls. The id 17 branch builds the
 * OkHttpClient from a disk cache, a logging interceptor and a user-agent interceptor, and the
 * managers that need a client take it from okHttpClientProvider. Ids 0 through 28 are handled, and
 * any other id fails with AssertionError.
 */
package app.network.client

import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import app.assets.AssetLoader
import app.attachments.AttachmentManager
import app.billing.BillingRepository
import app.config.ConfigRepository
import app.consent.ConsentInitializer
import app.consent.ConsentStore
import app.content.ContentRepository
import app.data.EntryRepository
import app.data.ItemRepository
import app.data.RecordRepository
import app.di.InstanceProvider
import app.downloads.DownloadRepository
import app.environment.AppEnvironment
import app.home.HomeRepository
import app.interceptors.UserAgentInterceptor
import app.logging.HttpLogger
import app.manuals.pdf.PdfManager
import app.media.MediaRepository
import app.preferences.PreferenceRepository
import app.preferences.PreferenceStore
import app.sessions.NetworkHolder
import app.startup.StartupState
import app.storage.LocalStorage
import app.sync.SyncManager
import app.sync.SyncStateStore
import app.tracking.EventQueue
import app.tracking.EventRepository
import app.tracking.EventStore
import app.user.UserCloudStore
import java.io.File
import java.util.concurrent.TimeUnit
import okhttp3.Cache
import okhttp3.ConnectionSpec
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor

// Creates the dependency selected by [id] from the component's providers.
class SwitchingProvider(
    val component: AppComponent,
    val id: Int,
) : InstanceProvider {
    /**
     * Each call runs the constructor for its branch, so this provider returns a new object every
     * time; any reuse has to come from how the component wraps it. Branch order has no effect
     * because the when matches on the exact id. Every `as` cast throws ClassCastException if a
     * component provider returns some other type.
     */
    override fun get(): Any = when (id) {
        2 -> BillingRepository(
            component.contextModule.context as Context,
            component.environmentProvider.get() as AppEnvironment,
        )
        4 -> RecordRepository(
            component.localStorageProvider.get() as LocalStorage,
            component.environmentProvider.get() as AppEnvironment,
        )
        7 -> EntryRepository(
            component.localStorageProvider.get() as LocalStorage,
            component.environmentProvider.get() as AppEnvironment,
        )
        1 -> AppEnvironment()
        3 -> ConsentStore(component.contextModule.context as Context)
        5 -> LocalStorage(component.environmentProvider.get() as AppEnvironment)
        9 -> StartupState()
        8 -> ItemRepository(
            component.localStorageProvider.get() as LocalStorage,
            component.environmentProvider.get() as AppEnvironment,
        )
        21 -> EventQueue()
        // Level NONE makes the interceptor pass requests and responses through without writing
        // anything to the logger.
        19 -> HttpLoggingInterceptor(HttpLogger(10)).apply {
            level = HttpLoggingInterceptor.Level.NONE
        }
        6 -> ConsentInitializer(
            component.contextModule.context as Context,
            component.environmentProvider.get() as AppEnvironment,
        )
        22 -> EventStore(component.contextModule.context as Context)
        10 -> PreferenceRepository(component.preferenceStoreProvider.get() as PreferenceStore)
        15 -> MediaRepository(component.environmentProvider.get() as AppEnvironment)
        13 -> ContentRepository(component.environmentProvider.get() as AppEnvironment)
        16 -> DownloadRepository(component.environmentProvider.get() as AppEnvironment)
        11 -> PreferenceStore(component.contextModule.context as Context)
        23 -> HomeRepository(
            component.configRepositoryProvider.get() as ConfigRepository,
            component.assetLoaderProvider.get() as AssetLoader,
            component.environmentProvider.get() as AppEnvironment,
        )
        14 -> SyncStateStore(component.contextModule.context as Context)
        24 -> AssetLoader(component.contextModule.context as Context)
        0 -> ConfigRepository(component.environmentProvider.get() as AppEnvironment)
        20 -> EventRepository(component.environmentProvider.get() as AppEnvironment)
        25 -> UserCloudStore(
            component.contextModule.context as Context,
            component.downloadRepositoryProvider.get() as DownloadRepository,
            component.environmentProvider.get() as AppEnvironment,
        )
        17 -> {
            val cache = component.cacheProvider.get() as Cache
            val logging = component.loggingInterceptorProvider.get() as HttpLoggingInterceptor
            val context = component.contextModule.context as Context
            val packageManager = context.packageManager
            val packageName = context.packageName
            // getPackageInfo throws when the package cannot be found, and versionName may be null.
            // In either case the version becomes "0", so the agent starts "<package>/0 (".
            val versionName = runCatching {
                // The PackageInfoFlags overload exists only from API 33; older releases have only
                // the int-flags form.
                if (Build.VERSION.SDK_INT >= 33) {
                    packageManager.getPackageInfo(packageName, PackageManager.PackageInfoFlags.of(0)).versionName
                } else {
                    packageManager.getPackageInfo(packageName, 0).versionName
                }
            }.getOrNull() ?: "0"
            val system = "Android ${Build.VERSION.RELEASE} (SDK ${Build.VERSION.SDK_INT})"
            // trim removes the outer space when the manufacturer or the model is empty.
            val device = "${Build.MANUFACTURER} ${Build.MODEL}".trim()
            // "<package>/<version> (Android <release> (SDK <n>); <manufacturer> <model>) okhttp"
            val user_agent = "$packageName/$versionName ($system; $device) okhttp"
            val user_agent_interceptor = UserAgentInterceptor(user_agent)
            // The connect limit is 20 s and the read and write limits are 25 s per operation,
            // while callTimeout caps the whole call at 40 s, including redirects and retries. The
            // logging interceptor is an application interceptor, so it sees each call once. The
            // user-agent interceptor is a network interceptor, so it runs on every network
            // request, including each redirect hop, and is skipped for responses served from the
            // cache. Only the TLS connection specs are listed.
            OkHttpClient.Builder()
                .cache(cache)
                .readTimeout(25, TimeUnit.SECONDS)
                .writeTimeout(25, TimeUnit.SECONDS)
                .callTimeout(40, TimeUnit.SECONDS)
                .connectTimeout(20, TimeUnit.SECONDS)
                .addInterceptor(logging)
                .addNetworkInterceptor(user_agent_interceptor)
                .connectionSpecs(
                    listOf(
                        ConnectionSpec.MODERN_TLS,
                        ConnectionSpec.COMPATIBLE_TLS,
                    ),
                )
                .followRedirects(true)
                .followSslRedirects(true)
                .retryOnConnectionFailure(true)
                .build()
        }
        26 -> NetworkHolder(component.contextModule.context as Context)
        27 -> PdfManager(
            component.contextModule.context as Context,
            component.downloadRepositoryProvider.get() as DownloadRepository,
            component.okHttpClientProvider.get() as OkHttpClient,
            component.environmentProvider.get() as AppEnvironment,
        )
        28 -> AttachmentManager(
            component.contextModule.context as Context,
            component.downloadRepositoryProvider.get() as DownloadRepository,
            component.okHttpClientProvider.get() as OkHttpClient,
            component.environmentProvider.get() as AppEnvironment,
        )
        18 -> {
            // The cache lives in the app's cacheDir under "http_cache" with a cap of 10 × 1024 ×
            // 1024 = 10,485,760 bytes; OkHttp evicts old entries once that size is passed.
            val file = File((component.contextModule.context as Context).cacheDir, "http_cache")
            Cache(file, 10L * 1024 * 1024)
        }
        // Eight dependencies, each resolved through its own component provider, so a single get
        // here can trigger gets for the client, the stores and the repositories.
        12 -> SyncManager(
            component.contextModule.context as Context,
            component.preferenceStoreProvider.get() as PreferenceStore,
            component.contentRepositoryProvider.get() as ContentRepository,
            component.syncStateStoreProvider.get() as SyncStateStore,
            component.mediaRepositoryProvider.get() as MediaRepository,
            component.downloadRepositoryProvider.get() as DownloadRepository,
            component.okHttpClientProvider.get() as OkHttpClient,
            component.environmentProvider.get() as AppEnvironment,
        )
        else -> throw AssertionError(id)
    }
}
