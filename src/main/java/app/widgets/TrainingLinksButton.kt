/*
 * Builds a square, clickable card. The training image takes whatever height the 45 dp label strip
 * and a 1 dp divider leave, and the label is one centred line in the accent colour that ends in an
 * ellipsis. The size is given as a plain float and turned into dp here. The corner radius is
 * reused as the label's vertical padding.
 */
package app.widgets

import androidx.compose.foundation.Image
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
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.ui2.AppColors
import app.ui2.Helpers
import app.ui2.Widgets
import com.pelnelia.manualsapp.R

/**
 * The training links card: the training icon
 * and its label in a [size] dp square.
 */
@Composable
fun TrainingLinksButton(size: Float, onClick: () -> Unit) {
    // Keyed on onClick, so the wrapper stays the same object across recompositions until a new
    // onClick arrives.
    val clickHandler = remember(onClick) { { onClick() } }
    // Shared by the clip shape and the label box so both keep the same value.
    val cornerRadius = 8f
    // The same colour fills the card and the divider below.
    val backgroundColor = AppColors.cardBackground
    // clickable comes before clip, so the tap area and its ripple are not cut to the rounded
    // corners.
    Column(
        modifier = Modifier
            .clickable(onClick = clickHandler)
            .size(size.dp)
            .clip(RoundedCornerShape(cornerRadius.dp))
            .background(backgroundColor, RectangleShape),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // weight(1f) gives the image all the height left over, and Crop fills that space and trims
        // the overflow. For example, size 120 leaves 120 - 45 - 1 = 74 dp.
        Image(
            painterResource(R.drawable.ic_training),
            stringResource(R.string.training),
            Modifier.weight(1f),
            contentScale = ContentScale.Crop,
        )
        // Drawn in the card's own fill colour, so it reads as a 1 dp band of the same colour
        // between image and label.
        Widgets.ThinDivider(backgroundColor)
        // The vertical padding reuses the 8 dp corner radius, leaving 45 - 16 = 29 dp of height
        // for the text.
        Box(
            Modifier
                .fillMaxWidth()
                .height(45.dp)
                .padding(4.dp, cornerRadius.dp),
            contentAlignment = Alignment.Center,
        ) {
            // The positional arguments map to modifier, maxLines = 1, color, textAlign and
            // ellipsis = true, so a long label ends in an ellipsis.
            Helpers.LabelText(stringResource(R.string.training), Modifier.fillMaxWidth(), 1, AppColors.accent, TextAlign.Center, true)
        }
    }
}
