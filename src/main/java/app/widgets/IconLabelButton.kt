/*
 * A compact vertical button: a fixed 24 dp image over one line of small centred text, tappable as
 * a whole.
 */
package app.widgets

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/** A drawable [icon] over a small [label]; the whole column is the button. */
@Composable
fun IconLabelButton(icon: Int, label: String, modifier: Modifier = Modifier, onClick: () -> Unit) {
    // The click sits on the column itself, so a tap on either the image or the label fires
    // onClick.
    Column(modifier = modifier.clickable(onClick = onClick), horizontalAlignment = Alignment.CenterHorizontally) {
        // The image has no content description, so accessibility services get only the label text.
        Image(painterResource(icon), contentDescription = null, modifier = Modifier.size(24.dp))
        // A label longer than one line is cut there, since the overflow stays at the default.
        Text(label, fontSize = 11.sp, textAlign = TextAlign.Center, maxLines = 1)
    }
}
