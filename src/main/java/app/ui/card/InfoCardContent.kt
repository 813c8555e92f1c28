/*
 * A Compose screen body built as a callable object: the constructor captures the texts, sizes and
 * callbacks, and invoke lays them out in one scrollable, centred column. The column shows a
 * header, a label, a description, two action buttons, a primary dismiss button and a selectable
 * footer. Size parameters are plain floats that are turned into dp at the moment they are used.
 */
package app.ui.card

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.ui.appear.AppearDismissButton
import app.ui.buttons.PrimaryButton
import app.ui.description.DescriptionText
import app.ui.elements.FooterText
import app.ui.elements.IconActionButton
import app.ui.text.LabelText

/**
 * Holds the screen's values so that invoke can be called with only the padding from its host. The
 * Float fields are dp amounts, not pixels.
 */
class InfoCardContent(
    val iconSize: Float,
    val enabled: Boolean,
    val cornerRadius: Float,
    val title: String,
    val gap: Float,
    val label: String,
    val description: String,
    val actionText: String,
    val onAction: () -> Unit,
    val iconDescription: String,
    val onIconClick: () -> Unit,
    onSecondaryAction: () -> Unit,
    val minHeight: Float,
    val onDismiss: () -> Unit,
    val footer: String,
) {
    @Composable
    operator fun invoke(contentPadding: PaddingValues) {
        // The outer padding from the host is applied before the fixed 16/8 dp inset.
        // spacedBy(iconSize) adds that gap between every pair of children, spacers included.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(contentPadding)
                .padding(horizontal = 16.dp, vertical = 8.dp)
                .verticalScroll(rememberScrollState()),
            verticalArrangement = Arrangement.spacedBy(iconSize.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Spacer(Modifier.weight(1f))
            AppearDismissButton(enabled, cornerRadius, title)
            LabelText(
                label,
                Modifier.padding(horizontal = gap.dp),
                textAlign = TextAlign.Center,
            )
            DescriptionText(description)
            // Both buttons get the same horizontal gap inset and pass true as their last argument.
            // This one runs onAction, and the next one runs onIconClick with iconDescription as
            // its text.
            IconActionButton(
                2131230882,
                actionText,
                Modifier.padding(horizontal = gap.dp),
                onAction,
                true,
            )
            IconActionButton(
                2131230880,
                iconDescription,
                Modifier.padding(horizontal = gap.dp),
                onIconClick,
                true,
            )
            // Because spacedBy also applies on both sides of this spacer, the space above the
            // primary button is iconSize + minHeight + iconSize. For example, 12 + 24 + 12 = 48
            // dp.
            Spacer(Modifier.height(minHeight.dp))
            // The button text comes from a string resource, and the lambda calls onDismiss only
            // when the button is clicked.
            PrimaryButton(
                null,
                stringResource(2131755464),
                { onDismiss() },
            )
            Spacer(Modifier.weight(1f))
            // The footer spans the full width with end-aligned text and can be selected so users
            // can copy it.
            FooterText(
                footer,
                Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 16.dp),
                textAlign = TextAlign.End,
                textIsSelectable = true,
            )
        }
    }
}
