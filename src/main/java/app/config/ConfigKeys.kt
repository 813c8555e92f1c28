package app.config

/** Remote Config keys. */
object ConfigKeys {
    const val SUPPORT_EMAIL = "support_email"
}
