/*
 * Shows a full-screen database-error screen with the db_error title, the message and a single
 * full-width retry button. Pressing the button passes the context and onRetry to retry rather than
 * calling onRetry directly.
 */
package ui.status

import android.content.Context
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.pelnelia.manualsapp.R
import common.AppComponents
import ui.text.ScreenTitle
import ui.theme.AppColors

// Stateless retry screen
@Composable
fun RetryContent(context: Context, onRetry: () -> Unit) {
    Surface(modifier = Modifier.fillMaxSize(), color = AppColors.Background) {
        Column(
            modifier = Modifier.padding(32.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // Paired with the final weighted spacer, this splits the spare height so the content
            // stays vertically centred.
            Spacer(modifier = Modifier.weight(1f))
            ScreenTitle(
                text = stringResource(R.string.db_error_title)
            )
            AppComponents.BodyText(
                text = stringResource(R.string.db_error_message)
            )
            // Together with the column's 8 dp spacing on each side, this leaves 24 dp between the
            // message and the retry button.
            Spacer(modifier = Modifier.height(8.dp))
            AppComponents.ActionButton(
                iconVector = R.drawable.replay_24px,
                modifier = Modifier.fillMaxWidth(),
                labelText = stringResource(R.string.retry)
            ) { retry(context, onRetry) }
            Spacer(modifier = Modifier.weight(1f))
        }
    }
}
