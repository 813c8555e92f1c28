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

/**
 * Header followed by a row of shortcut icons: the first one goes back, the
 * other five are passed to [navigateTo].
 */
@Composable
fun SettingsShortcutBar(onBack: () -> Unit, navigateTo: (Int) -> Unit) {
    Column(
        modifier = Modifier.fillMaxWidth()
    ) {
        ScreenHeader(SettingsHeaderContent)

        // Each button has weight 1f, so the six split the width left after 8dp padding and spacing
        // equally.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(8.dp),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Only this button calls onBack. The others go through navigateTo.
            IconLabelButton(
                icon = 2131230868,
                label = stringResource(2131755076),
                modifier = Modifier.weight(1f),
                onClick = { onBack() }
            )
            // Each remaining button passes its own label's string resource id as the navigation
            // key, so changing a label's id also changes its destination. navigateTo must accept
            // these five ids.
            IconLabelButton(
                icon = 2131230884,
                label = stringResource(2131755205),
                modifier = Modifier.weight(1f),
                onClick = { navigateTo(2131755205) }
            )
            IconLabelButton(
                icon = 2131230881,
                label = stringResource(2131755180),
                modifier = Modifier.weight(1f),
                onClick = { navigateTo(2131755180) }
            )
            IconLabelButton(
                icon = 2131230883,
                label = stringResource(2131755204),
                modifier = Modifier.weight(1f),
                onClick = { navigateTo(2131755204) }
            )
            IconLabelButton(
                icon = 2131230895,
                label = stringResource(2131755345),
                modifier = Modifier.weight(1f),
                onClick = { navigateTo(2131755345) }
            )
            IconLabelButton(
                icon = 2131230904,
                label = stringResource(2131755408),
                modifier = Modifier.weight(1f),
                onClick = { navigateTo(2131755408) }
            )
        }
    }
}
