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
import theme.AppColors

/**
 * The viewer's bar: Back, the translate toggle ([canGoBack]: the translator is available,
 * [canGoForward]: it is shown) and the search toggle ([isEnglishDetected]: the manual's text is
 * there, [isImageCollected]: the search panel is shown). A toggle is dimmed and disabled while the
 * other panel is open; one that is on shows the close icon.
 */
@Composable
fun ViewerToolbar(
    canGoBack: Boolean,
    canGoForward: Boolean,
    onTranslate: (Boolean) -> Unit,
    isEnglishDetected: Boolean,
    isImageCollected: Boolean,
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
                resourceID = 2131230868,
                contentDescription = stringResource(2131755076),
                onClick = { onBack() },
            )

            // The callback passes the negation of canGoForward. The remember keys make sure the
            // lambda is rebuilt when that flag changes.
            ImageCard.TintedIconResource(
                modifier = Modifier.alpha(
                    if (canGoBack && !isImageCollected) 1.0f else 0.5f,
                ),
                resourceID = if (canGoForward) 2131230877 else 2131230908,
                contentDescription = stringResource(2131755469),
                enabled = canGoBack && !isImageCollected,
                onClick = remember(browser, canGoForward, onTranslate) { { onTranslate(!canGoForward) } },
            )

            // The callback passes the negation of isImageCollected. The remember keys make sure
            // the lambda is rebuilt when that flag changes.
            ImageCard.TintedIconResource(
                modifier = Modifier.alpha(
                    if (isEnglishDetected && !canGoForward) 1.0f else 0.5f,
                ),
                resourceID = if (isImageCollected) 2131230877 else 2131230900,
                contentDescription = stringResource(2131755373),
                enabled = isEnglishDetected && !canGoForward,
                onClick = remember(browser, isImageCollected, onSearch) { { onSearch(!isImageCollected) } },
            )
        }
    }
}
