package app.billing2

/** The device's connection as Android's ConnectivityManager reports it. */
enum class NetworkStatus { ACTIVE, CONNECTING, OFFLINE }
