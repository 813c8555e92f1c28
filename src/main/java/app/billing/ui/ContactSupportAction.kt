/*
 * When invoked from an Activity context, opens a share chooser for an email draft. The draft goes
 * to the support address from remote config, with the order ID in the subject and a fixed body
 * string. With any other context, invoking it does nothing.
 */
package app.billing.ui

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import app.config.ConfigKeys
import app.config.ConfigRepository
import app.user.UserPurchase
import com.pelnelia.manualsapp.R

class ContactSupportAction(val context: Context, val configRepository: ConfigRepository, val order: UserPurchase) : () -> Unit {
    override fun invoke() {
        val activity = context as? Activity
        if (activity != null) {
            val addresses = arrayOf(configRepository.remoteConfig.getString(ConfigKeys.SUPPORT_EMAIL))
            val subject = "Help with order: ${order.orderId}"
            val body = context.getString(R.string.support_email_body)
            val intent = Intent(Intent.ACTION_SENDTO).apply {
                // ACTION_SENDTO with a bare mailto: URI is answered by email apps; the recipient
                // goes in EXTRA_EMAIL, which takes a String array.
                data = Uri.parse("mailto:")
                putExtra(Intent.EXTRA_EMAIL, addresses)
                putExtra(Intent.EXTRA_SUBJECT, subject)
                putExtra(Intent.EXTRA_TEXT, body)
            }
            activity.startActivity(
                Intent.createChooser(
                    intent,
                    activity.getString(R.string.share)
                )
            )
        }
    }
}
