package app.di

import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import app.interceptors.UserAgentInterceptor
import app.logging.HttpLogger
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent
import java.io.File
import java.util.concurrent.TimeUnit
import javax.inject.Singleton
import okhttp3.Cache
import okhttp3.ConnectionSpec
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor

/** The app's OkHttp client, its logging interceptor and its cache. */
@Module
@InstallIn(SingletonComponent::class)
object NetworkModule {
    @Provides
    @Singleton
    fun okHttpClient(cache: Cache, logging: HttpLoggingInterceptor, @ApplicationContext context: Context): OkHttpClient {
        val packageManager = context.packageManager
        val packageName = context.packageName
        // runCatching turns a lookup failure, such as a package-not-found error, into null, so
        // both a failure and a null versionName end up as "0".
        val versionName = runCatching {
            // The PackageInfoFlags overload exists only from API 33, so older devices use the
            // int-flags overload.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                packageManager.getPackageInfo(packageName, PackageManager.PackageInfoFlags.of(0)).versionName
            } else {
                packageManager.getPackageInfo(packageName, 0).versionName
            }
        }.getOrNull() ?: "0"
        // For example, release 14 on SDK 34 gives "Android 14 (SDK 34)".
        val system = "Android ${Build.VERSION.RELEASE} (SDK ${Build.VERSION.SDK_INT})"
        // trim removes the leftover space when the manufacturer or model is empty.
        val device = "${Build.MANUFACTURER} ${Build.MODEL}".trim()
        // "<package>/<version> (Android <release> (SDK <n>); <manufacturer> <model>) okhttp"
        val userAgent = "$packageName/$versionName ($system; $device) okhttp"
        // callTimeout caps the whole call at 40 s, including redirects and retries, while the
        // 20 and 25 s limits apply to each connect, read or write. The logging interceptor is
        // an application interceptor, so it runs once per call. The User-Agent interceptor is
        // a network interceptor, so it runs on every network request, including redirects, but
        // not on responses served from cache. The connection specs list no CLEARTEXT, so plain
        // http URLs are refused.
        return OkHttpClient.Builder()
            .cache(cache)
            .readTimeout(25, TimeUnit.SECONDS)
            .writeTimeout(25, TimeUnit.SECONDS)
            .callTimeout(40, TimeUnit.SECONDS)
            .connectTimeout(20, TimeUnit.SECONDS)
            .addInterceptor(logging)
            .addNetworkInterceptor(UserAgentInterceptor(userAgent))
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

    // Level NONE keeps the interceptor in the client's chain but makes it log nothing until the
    // level is raised.
    @Provides
    @Singleton
    fun loggingInterceptor(): HttpLoggingInterceptor = HttpLoggingInterceptor(HttpLogger(10)).apply {
        level = HttpLoggingInterceptor.Level.NONE
    }

    // The cache directory sits under cacheDir, whose contents the system may delete when storage
    // runs low.
    @Provides
    @Singleton
    fun cache(@ApplicationContext context: Context): Cache = Cache(File(context.cacheDir, "http_cache"), 10L * 1024 * 1024)
}
