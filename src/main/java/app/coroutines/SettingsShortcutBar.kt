/*
 * Lays out a full-width column with a settings header above one padded row of six equally weighted
 * icon buttons. The back button calls onBack, while the other five pass the same string resource
 * id they use for their label to navigateTo, so the receiver must map those ids to destinations.
 * Labels are resolved with stringResource, so they follow the current locale and configuration.
 */
package app.coroutines

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.components.ScreenHeader
import app.settings.SettingsHeaderContent
import app.widgets.IconLabelButton
import com.pelnelia.manualsapp.R

/**
 * Header followed by a row of shortcut icons: the first one goes back, the
 * other five are passed to [navigateTo].
 */
@Composable
fun SettingsShortcutBar(onBack: () -> Unit, navigateTo: (Int) -> Unit) {
    Column(
        modifier = Modifier.fillMaxWidth()
    ) {
        // The header content is a fixed value rather than a parameter, so every caller gets the
        // same header.
        ScreenHeader(SettingsHeaderContent)

        // 8 dp of spacing sits between the buttons, and weight(1f) on all six splits the remaining
        // width evenly, so each button takes one sixth of it.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(8.dp),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            IconLabelButton(
                icon = R.drawable.ic_back,
                label = stringResource(R.string.back),
                modifier = Modifier.weight(1f),
                onClick = { onBack() }
            )
            // The navigation key is R.string.home, the same resource as the label, so a label id
            // and its destination change together.
            IconLabelButton(
                icon = R.drawable.ic_home,
                label = stringResource(R.string.home),
                modifier = Modifier.weight(1f),
                onClick = { navigateTo(R.string.home) }
            )
            IconLabelButton(
                icon = R.drawable.ic_favorite,
                label = stringResource(R.string.favorites),
                modifier = Modifier.weight(1f),
                onClick = { navigateTo(R.string.favorites) }
            )
            IconLabelButton(
                icon = R.drawable.ic_history,
                label = stringResource(R.string.history),
                modifier = Modifier.weight(1f),
                onClick = { navigateTo(R.string.history) }
            )
            IconLabelButton(
                icon = R.drawable.ic_purchases,
                label = stringResource(R.string.purchases),
                modifier = Modifier.weight(1f),
                onClick = { navigateTo(R.string.purchases) }
            )
            IconLabelButton(
                icon = R.drawable.ic_store,
                label = stringResource(R.string.store),
                modifier = Modifier.weight(1f),
                onClick = { navigateTo(R.string.store) }
            )
        }
    }
}
