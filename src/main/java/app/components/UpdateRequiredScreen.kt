/*
 * Fills the screen with a centred notice and one button that calls onAction on each tap. Both
 * texts come from string resources.
 */
package app.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.pelnelia.manualsapp.R

/** Shown instead of the app while an update is required; the button opens the app's store page. */
@Composable
fun UpdateRequiredScreen(onAction: () -> Unit) {
    // spacedBy with CenterVertically keeps a 16 dp gap between the two and centres the pair as a
    // group inside the 24 dp padding.
    Column(
        Modifier.fillMaxSize().padding(24.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp, Alignment.CenterVertically),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // Center alignment applies to each wrapped line of a long notice.
        Text(stringResource(R.string.update_required), textAlign = TextAlign.Center)
        Button(onClick = onAction) { Text(stringResource(R.string.update_app)) }
    }
}
