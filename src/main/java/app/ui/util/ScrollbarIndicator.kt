/*
 * Draws a list's scroll handle as a position chip beside a round icon, both on the accent fill.
 * Opacity animates between half and full from three signals: the list scrolling, a drag reported
 * by the caller, and a press seen through its own interaction source. The position numbers are
 * formatted exactly as passed in.
 */
package app.ui.util

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsPressedAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.ui2.AppColors.accent as Accent
import app.ui2.AppColors.textColor as TextPrimary
import com.pelnelia.manualsapp.R
import components.ChipText
import screen.isCompactScreen

/** The scroll handle of a list: the shown items' positions and the total, dimmed while idle. */
@Composable
fun ScrollbarIndicator(
    modifier: Modifier,
    isScrolling: Boolean,
    isDragging: Boolean,
    firstVisible: Int,
    lastVisible: Int,
    totalCount: Int
) {
    // Read from the current configuration, so a configuration change can switch the label's form.
    val compact = isCompactScreen(LocalConfiguration.current)
    // Remembered so the same source survives recomposition and the press state is not lost.
    val interactionSource = remember { MutableInteractionSource() }
    // True while a press on the box is held, and it feeds the alpha target below.
    val pressed by interactionSource.collectIsPressedAsState()
    // Dimmed while idle, fully opaque while scrolling, dragging or pressed.
    val alpha by animateFloatAsState(
        targetValue = if (!isScrolling && !pressed && !isDragging) 0.5f else 1.0f,
        label = "scrollbar-alpha"
    )
    // The empty click with no indication lets presses reach the interaction source without a
    // ripple or any action.
    Box(
        modifier = modifier
            .padding(top = 16.dp)
            .graphicsLayer(alpha = alpha)
            .clickable(interactionSource = interactionSource, indication = null, onClick = {})
    ) {
        Row(
            modifier = Modifier.padding(horizontal = 4.dp),
            horizontalArrangement = Arrangement.spacedBy(4.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Compact screens show a shorter label that omits the last visible index.
            val label = if (!compact) {
                // Three arguments: first, last and total, for example 3, 5 and 40.
                stringResource(R.string.scroll_position, firstVisible, lastVisible, totalCount)
            } else {
                // Two arguments only: first and total.
                stringResource(R.string.scroll_position_compact, firstVisible, totalCount)
            }
            // Clipping before the background gives the accent fill rounded corners, and the
            // padding then insets the text.
            ChipText(
                text = label,
                modifier = Modifier
                    .clip(RoundedCornerShape(8.dp))
                    .background(Accent)
                    .padding(8.dp),
                color = TextPrimary,
                singleLine = true
            )
            // The clip before the background keeps the fill circular, and the inner padding
            // shrinks the drawn icon inside the 40 dp circle.
            Icon(
                painter = painterResource(R.drawable.ic_scroll),
                contentDescription = null,
                modifier = Modifier
                    .size(40.dp)
                    .clip(CircleShape)
                    .background(Accent)
                    .padding(8.dp),
                tint = TextPrimary
            )
        }
    }
}
