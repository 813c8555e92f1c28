/*
 * Wraps Material3 Text with the app's text colour and start alignment as defaults, so callers pass
 * only what differs; text past maxLines is cut with an ellipsis.
 */
package common

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import theme.AppColors

/** One line of a list item: a title (bold) or a plain label. */
@Composable
fun LabelText(
    text: String,
    modifier: Modifier = Modifier,
    maxLines: Int = Int.MAX_VALUE,
    color: Color = AppColors.Text,
    textAlign: TextAlign = TextAlign.Start,
    isTitle: Boolean = false,
) {
    // A null fontWeight keeps the weight of the inherited text style, so only titles override it.
    Text(
        text = text,
        modifier = modifier,
        color = color,
        textAlign = textAlign,
        maxLines = maxLines,
        overflow = TextOverflow.Ellipsis,
        fontWeight = if (isTitle) FontWeight.Bold else null,
    )
}
