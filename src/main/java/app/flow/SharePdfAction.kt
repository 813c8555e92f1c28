package app.flow

import android.app.Activity
import android.content.Intent
import androidx.core.content.FileProvider
import com.pelnelia.manualsapp.R
import java.io.File

/** A downloaded PDF is offered to the apps that take a PDF, through the app's FileProvider. */
class SharePdfAction(private val activity: Activity) : (File) -> Unit {
    override fun invoke(file: File) {
        val uri = FileProvider.getUriForFile(activity, activity.packageName + ".fileprovider", file)
        val intent = Intent(Intent.ACTION_SEND).apply {
            type = "application/pdf"
            putExtra(Intent.EXTRA_STREAM, uri)
            addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        }
        activity.startActivity(Intent.createChooser(intent, activity.getString(R.string.share_pdf)))
    }
}
