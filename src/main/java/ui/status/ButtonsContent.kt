/*
 * Lays out a full-screen fatal-error screen: a centred column holds the fatal_error title and
 * message, followed by three full-width action buttons. Each button only invokes its matching
 * callback, so the caller owns all navigation and state.
 */
package ui.status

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

// Stateless screen with a title, a message and three actions
@Composable
fun ButtonsContent(onPrimary: () -> Unit, onSecondary: () -> Unit, onTertiary: () -> Unit) {
    Surface(modifier = Modifier.fillMaxSize(), color = AppColors.Background) {
        Column(
            modifier = Modifier.padding(32.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // This spacer and the last one take equal weight and split the leftover height, so the
            // content sits vertically centred.
            Spacer(modifier = Modifier.weight(1f))
            ScreenTitle(
                text = stringResource(R.string.fatal_error_title)
            )
            AppComponents.BodyText(
                text = stringResource(R.string.fatal_error_message)
            )

            // Adds to the column's 8 dp spacing: 8 before, 8 itself and 8 after give 24 dp between
            // the message and the buttons.
            Spacer(modifier = Modifier.height(8.dp))

            // Only this button omits isPrimary, so it takes ActionButton's default styling, while
            // the other two are set primary.
            AppComponents.ActionButton(
                iconVector = R.drawable.error_24px,
                modifier = Modifier.fillMaxWidth(),
                labelText = stringResource(R.string.i_understand)
            ) { onPrimary() }
            AppComponents.ActionButton(
                iconVector = R.drawable.arrow_back_24px,
                modifier = Modifier.fillMaxWidth(),
                isPrimary = true,
                labelText = stringResource(R.string.back)
            ) { onSecondary() }
            AppComponents.ActionButton(
                iconVector = R.drawable.edit_24px,
                modifier = Modifier.fillMaxWidth(),
                isPrimary = true,
                labelText = stringResource(R.string.edit)
            ) { onTertiary() }
            Spacer(modifier = Modifier.weight(1f))
        }
    }
}
