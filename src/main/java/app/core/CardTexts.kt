package app.core

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import app.ui2.AppColors
import com.pelnelia.manualsapp.R

// The colours and texts of the manual card and the manual details.

val AccentColor = AppColors.accent
val BadgeIconColor = Color.White
val CardBackground = AppColors.cardBackground

/** A title line of the card, bold when [emphasized]. */
@Composable
fun AccentText(text: String, maxLines: Int = Int.MAX_VALUE, color: Color = Color.Unspecified, emphasized: Boolean = false) {
    Text(
        text,
        color = color,
        maxLines = maxLines,
        overflow = TextOverflow.Ellipsis,
        textAlign = TextAlign.Center,
        fontWeight = if (emphasized) FontWeight.Bold else null,
        style = MaterialTheme.typography.titleSmall,
    )
}

/** An information line of the card, bold when [emphasized]. */
@Composable
fun InfoText(text: String, modifier: Modifier = Modifier, color: Color = Color.Unspecified, emphasized: Boolean = false) {
    Text(
        text,
        modifier = modifier,
        color = color,
        fontWeight = if (emphasized) FontWeight.Bold else null,
        style = MaterialTheme.typography.bodySmall,
    )
}

/** The price the user pays, in coins: [discounted] when a discount applies, else [price]. */
@Composable
fun formatPrice(price: Int, discounted: Int): String = stringResource(R.string.coins_count, minOf(price, discounted))
