package app.flow

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import app.analytics.AnalyticsLogger
import com.pelnelia.manualsapp.R

/**
 * Logs "contact", then offers the e-mail apps a message to
 * [email]. Any Context that is not an Activity only logs the event and opens nothing.
 */
class ContactMailAction(val analytics: AnalyticsLogger, val context: Context, val email: String) : () -> Unit {
    override fun invoke() {
        analytics.logEvent("contact", "", "settings_screen")
        val activity = context as? Activity ?: return
        // ACTION_SENDTO with a mailto: URI limits the chooser to apps that handle email.
        val intent = Intent(Intent.ACTION_SENDTO).apply {
            data = Uri.parse("mailto:")
            putExtra(Intent.EXTRA_EMAIL, arrayOf(email))
            putExtra(Intent.EXTRA_SUBJECT, "Contact")
            putExtra(Intent.EXTRA_TEXT, "")
        }
        activity.startActivity(Intent.createChooser(intent, activity.getString(R.string.send_email_choose_intent_chooser_title)))
    }
}
