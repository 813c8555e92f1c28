package app.ui.widgets

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.platform.LocalUriHandler
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.image.ImageCard
import com.pelnelia.manualsapp.R
import theme.AppColors

/**
 * The viewer's bar: Back, the translate toggle and the search toggle ([searchAvailable]: the
 * manual's text is there). A toggle is dimmed and disabled while the other panel is open; one that
 * is on shows the close icon.
 */
@Composable
fun ViewerToolbar(
    translatorAvailable: Boolean,
    translatorShown: Boolean,
    onTranslate: (Boolean) -> Unit,
    searchAvailable: Boolean,
    searchShown: Boolean,
    onSearch: (Boolean) -> Unit,
    onBack: () -> Unit,
) {
    val browser = LocalUriHandler.current
    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        HorizontalDivider(color = AppColors.Divider)

        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(8.dp),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            ImageCard.TintedIconResource(
                modifier = Modifier,
                resourceID = R.drawable.ic_back,
                contentDescription = stringResource(R.string.back),
                onClick = { onBack() },
            )

            // The callback passes the negation of translatorShown. The remember keys make sure the
            // lambda is rebuilt when that flag changes.
            ImageCard.TintedIconResource(
                modifier = Modifier.alpha(
                    if (translatorAvailable && !searchShown) 1.0f else 0.5f,
                ),
                resourceID = if (translatorShown) R.drawable.ic_close else R.drawable.ic_translate,
                contentDescription = stringResource(R.string.translate),
                enabled = translatorAvailable && !searchShown,
                onClick = remember(browser, translatorShown, onTranslate) { { onTranslate(!translatorShown) } },
            )

            // The callback passes the negation of searchShown. The remember keys make sure
            // the lambda is rebuilt when that flag changes.
            ImageCard.TintedIconResource(
                modifier = Modifier.alpha(
                    if (searchAvailable && !translatorShown) 1.0f else 0.5f,
                ),
                resourceID = if (searchShown) R.drawable.ic_close else R.drawable.ic_search,
                contentDescription = stringResource(R.string.search),
                enabled = searchAvailable && !translatorShown,
                onClick = remember(browser, searchShown, onSearch) { { onSearch(!searchShown) } },
            )
        }
    }
}
