/*
 * Shared colours, a title formatter and small text and divider composables, grouped into objects
 * so call sites name them by group. The composables take their type scale from MaterialTheme, so
 * sizes follow the active theme. They add only colour, weight, line limits and overflow on top of
 * it.
 */
package app.ui2

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import java.util.Locale

/** The colours of the app's cards and texts. */
object AppColors {
    /**
     * Used by the error title and as the label colour and chip fill in other widgets.
     */
    val accent = Color(0xFFE65100)
    /**
     * Default colour of LabelText and the foreground of the scroll chip.
     */
    val textColor = Color(0xFF212121)
    /**
     * Default colour of ThinDivider.
     */
    val cardBackground = Color(0xFFF5F5F5)
}

/** Titles of brands, categories and models are shown in upper case. */
object Formatting {
    /**
     * Locale.ROOT keeps the result independent of the device language; under a Turkish default,
     * for instance, "i" would become a dotted capital.
     */
    fun formatTitle(title: String): String = title.uppercase(Locale.ROOT)
}

object Headers {
    @Composable
    fun ErrorTitle(text: String) {
        // The colour overrides the style's; everything else comes from titleLarge.
        Text(text, style = MaterialTheme.typography.titleLarge, color = AppColors.accent)
    }
}

object Titles {
    @Composable
    fun TitleText(text: String, maxLines: Int = Int.MAX_VALUE, ellipsis: Boolean = false) {
        // With ellipsis off, the overflow is Clip, so text past maxLines is cut with no marker.
        // The default maxLines sets no limit.
        Text(
            text,
            style = MaterialTheme.typography.titleMedium,
            fontWeight = FontWeight.Bold,
            maxLines = maxLines,
            overflow = if (ellipsis) TextOverflow.Ellipsis else TextOverflow.Clip,
        )
    }
}

object Helpers {
    @Composable
    fun LabelText(
        text: String,
        modifier: Modifier = Modifier,
        maxLines: Int = Int.MAX_VALUE,
        color: Color = AppColors.textColor,
        textAlign: TextAlign? = null,
        ellipsis: Boolean = false,
    ) {
        // An explicit colour overrides the bodyMedium colour, and a null textAlign keeps the
        // style's alignment.
        Text(
            text,
            modifier = modifier,
            color = color,
            textAlign = textAlign,
            maxLines = maxLines,
            overflow = if (ellipsis) TextOverflow.Ellipsis else TextOverflow.Clip,
            style = MaterialTheme.typography.bodyMedium,
        )
    }
}

object Widgets {
    @Composable
    fun ThinDivider(color: Color = AppColors.cardBackground) {
        // The thickness is fixed at 1 dp; only the colour varies.
        HorizontalDivider(thickness = 1.dp, color = color)
    }

    @Composable
    fun SectionTitle(text: String) {
        // Fills the width, so the title takes its own row, with 4 dp above and below.
        Text(
            text,
            modifier = Modifier.fillMaxWidth().padding(vertical = 4.dp),
            style = MaterialTheme.typography.titleMedium,
            fontWeight = FontWeight.Bold,
        )
    }
}
