package app.logging

import okhttp3.logging.HttpLoggingInterceptor
import timber.log.Timber

/** The HTTP logging interceptor's output, to the log. */
class HttpLogger(val kind: Int) : HttpLoggingInterceptor.Logger {
    override fun log(message: String) {
        Timber.tag("OkHttp").d(message)
    }
}
