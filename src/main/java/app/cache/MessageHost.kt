package app.cache

import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * A short message for the user, shown by the root screen's snackbar host for [duration] ms (more
 * than 4 s a long snackbar). Not a data class: each one is new to the flow, so the same text shown
 * twice in a row shows twice.
 */
class Message(val text: String, val duration: Long)

/** Carries messages from anywhere in the app to the snackbar of the root screen. */
@Singleton
class MessageHost @Inject constructor() {
    val message = MutableStateFlow<Message?>(null)

    fun show(text: String, duration: Long = 0L) {
        message.value = Message(text, duration)
    }

    fun showLabel(text: String, duration: Long = 0L) = show(text, duration)
}
