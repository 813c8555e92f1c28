/*
 * Two text composables share one pattern: a fixed font size, bold only when asked, and the colour
 * left to the surrounding style unless one is given. The body variant also takes a modifier and an
 * alignment.
 */
package app.ui

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.sp

/** A section title. */
@Composable
fun TitleText(text: String, color: Color = Color.Unspecified, bold: Boolean = false) {
    // A null weight defers to the inherited style, so bold = false does not force normal weight.
    Text(text, color = color, fontSize = 18.sp, fontWeight = if (bold) FontWeight.Bold else null)
}

/** Body text of a section. */
@Composable
fun BodyText(
    text: String,
    modifier: Modifier = Modifier,
    color: Color = Color.Unspecified,
    bold: Boolean = false,
    textAlign: TextAlign? = null
) {
    // A null textAlign likewise keeps the style's alignment.
    Text(text, modifier = modifier, color = color, fontSize = 14.sp, fontWeight = if (bold) FontWeight.Bold else null, textAlign = textAlign)
}
