package app.ui.widgets

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.ui.AppColors
import com.pelnelia.manualsapp.R

/**
 * The viewer's bar: Back, then the search and translate toggles, each only when it can be used
 * ([searchAvailable], [translatorAvailable]); a toggle that is on shows in the primary colour.
 */
@Composable
fun ViewerToolbar(
    translatorAvailable: Boolean,
    showTranslator: Boolean,
    onTranslatorChange: (Boolean) -> Unit,
    searchAvailable: Boolean,
    showSearch: Boolean,
    onSearchChange: (Boolean) -> Unit,
    onBack: () -> Unit,
) {
    Row(Modifier.fillMaxWidth().padding(horizontal = 8.dp), verticalAlignment = Alignment.CenterVertically) {
        IconButton(onClick = onBack) {
            Icon(painterResource(R.drawable.ic_back), stringResource(R.string.back), Modifier.size(24.dp), tint = Color.Unspecified)
        }
        Spacer(Modifier.weight(1f))
        if (searchAvailable) {
            IconButton(onClick = { onSearchChange(!showSearch) }) {
                Icon(painterResource(R.drawable.ic_search), stringResource(R.string.search), Modifier.size(24.dp),
                    tint = if (showSearch) AppColors.Primary else AppColors.Muted)
            }
        }
        if (translatorAvailable) {
            IconButton(onClick = { onTranslatorChange(!showTranslator) }) {
                Icon(painterResource(R.drawable.ic_translate), stringResource(R.string.translate), Modifier.size(24.dp),
                    tint = if (showTranslator) AppColors.Primary else AppColors.Muted)
            }
        }
    }
}
