/*
 * Draws a model's card as a clickable square of `size` dp with rounded corners on the accent
 * colour. The picture takes the space above a thin divider and a fixed 45 dp label strip holding
 * the name in upper case. A click only forwards to `onClick`, and `unlimitedSize` is passed
 * straight to the image loader.
 */
package app.manuals.ui2

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.image.RemoteImage
import app.ui2.AppColors
import app.ui2.Helpers
import app.ui2.Widgets
import com.pelnelia.manualsapp.data.remote.database.catalog.models.Model
import java.util.Locale

/**
 * A model's card: its picture and, under it, its name.
 */
@Composable
fun showModelCard(
    brandId: String,
    model: Model,
    size: Float,
    unlimitedSize: Boolean,
    onClick: () -> Unit,
) {
    // The wrapper is remembered per `onClick`, so `clickable` keeps getting the same lambda until
    // `onClick` changes.
    val clickHandler = remember(onClick) { { onClick() } }
    // The same radius clips the card's corners and also sets the label strip's vertical padding.
    val cornerRadius = 8f
    // The accent colour fills the card behind the picture and also colours the label text.
    val accentColor = AppColors.accent
    Column(
        modifier = Modifier
            .clickable(onClick = clickHandler)
            .size(size.dp)
            .clip(RoundedCornerShape(cornerRadius.dp))
            .background(accentColor, RectangleShape),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // `weight(1f)` gives the picture whatever height the divider and the 45 dp strip leave.
        // For example, a 160 dp card leaves about 115 dp, less the divider. `Crop` fills that area
        // without empty bands.
        RemoteImage(
            modifier = Modifier.weight(1f),
            contentScale = ContentScale.Crop,
            contentDescription = model.name,
            imageUrl = model.imageUrl,
            width = 512,
            height = 512,
            unlimitedSize = unlimitedSize,
        )
        Widgets.ThinDivider()
        Box(
            Modifier
                .fillMaxWidth()
                .height(45.dp)
                .background(AppColors.cardBackground, RectangleShape)
                .padding(4.dp, cornerRadius.dp),
            contentAlignment = Alignment.Center,
        ) {
            // Only for this brand, the label also carries the brand. Example: a model named "x1"
            // becomes "X1 - (" plus the brand name plus ")".
            val text = if (brandId != "motoschinas") {
                // `Locale.ROOT` makes the upper-casing the same on every device locale.
                model.name.uppercase(Locale.ROOT)
            } else {
                model.name.uppercase(Locale.ROOT) + " - (" + model.brandName + ")"
            }
            Helpers.LabelText(text, Modifier.fillMaxWidth(), 2, accentColor, TextAlign.Center, true)
        }
    }
}
