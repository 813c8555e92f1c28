/*
 * Holds the small shared pieces of the store and its sheets: a colour palette, text styles taken
 * from the Material typography, a modal bottom sheet with action buttons, a bottom-menu entry, a
 * subscription card and a blocking loading dialog. None keeps state of its own. Each visibility is
 * a Boolean the caller owns, and the sheet and dialog compose nothing while it is false.
 * SheetAction carries one sheet button's icon, title and click handler, and its dismiss flag
 * decides whether the sheet's onDismiss runs after the click.
 */
package app.store

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import com.pelnelia.manualsapp.R

/** The store's row colours. */
object StoreColors {
    /**
     * Used for the yearly plan, the free-coins row, the ad_block product and the subscription
     * card.
     */
    val highlightColor = Color(0xFFFFE082)
    /**
     * Used for the other subscription plans.
     */
    val defaultColor = Color(0xFFF1F1F1)
    /**
     * Colour of the remove-ads heading.
     */
    val titleColor = Color(0xFF8D6E00)
    /**
     * Colour of the coins heading.
     */
    val accent = Color(0xFF1565C0)
}

/** A screen's title line. */
@Composable
fun ScreenTitle(text: String, modifier: Modifier = Modifier) {
    // The caller's modifier comes first and the padding is added after it, so sizes set by the
    // caller include the 8 dp inset.
    Text(text, modifier.padding(8.dp), style = MaterialTheme.typography.headlineSmall, textAlign = TextAlign.Center)
}

/** A paragraph; [isBold] for a block's title line. */
@Composable
fun BodyText(text: String, modifier: Modifier = Modifier, color: Color = Color.Unspecified, isBold: Boolean = false) {
    // A null fontWeight keeps the weight of bodyMedium.
    Text(text, modifier, color = color, fontWeight = if (isBold) FontWeight.Bold else null, style = MaterialTheme.typography.bodyMedium)
}

/** A section's heading in the store list. */
@Composable
fun SectionHeading(text: String, color: Color) {
    Text(text, color = color, style = MaterialTheme.typography.titleMedium, fontWeight = FontWeight.Bold)
}

/** The title of a bottom sheet. */
@Composable
fun SheetTitle(text: String) {
    // fillMaxWidth lets the title span the sheet's column, inside its horizontal padding.
    Text(text, Modifier.fillMaxWidth().padding(vertical = 8.dp), style = MaterialTheme.typography.titleLarge)
}

/** A button under a sheet's content; [dismiss] closes the sheet after [onClick]. */
class SheetAction(val iconRes: Int, val title: String, val dismiss: Boolean, val onClick: () -> Unit)

/** A modal bottom sheet shown while [visible]: its content, then its action buttons. */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun BottomSheet(
    modifier: Modifier = Modifier,
    visible: Boolean,
    actions: List<SheetAction>,
    onDismiss: () -> Unit,
    content: @Composable ColumnScope.() -> Unit,
) {
    /**
     * Returning removes the sheet from composition, so its sheet state is created anew each time
     * it opens.
     */
    if (!visible) return
    /**
     * skipPartiallyExpanded opens the sheet fully expanded, with no half-height stop.
     */
    ModalBottomSheet(onDismissRequest = onDismiss, modifier = modifier, sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true)) {
        Column(Modifier.fillMaxWidth().padding(horizontal = 16.dp)) {
            content()
            // The buttons follow the content in list order; an empty list gives a sheet with
            // content only.
            actions.forEach { action ->
                Button(
                    onClick = {
                        action.onClick()
                        if (action.dismiss) onDismiss()
                    },
                    modifier = Modifier.fillMaxWidth().padding(vertical = 8.dp),
                ) {
                    // The icon has no content description because the title next to it labels the
                    // button.
                    Image(painterResource(action.iconRes), null, Modifier.size(20.dp))
                    Spacer(Modifier.size(8.dp))
                    Text(action.title)
                }
            }
            // Keeps the last button clear of the sheet's bottom edge.
            Spacer(Modifier.height(16.dp))
        }
    }
}

/** An entry of the bottom menu: its icon over its label. */
@Composable
fun MenuItem(iconRes: Int, label: String, modifier: Modifier, onClick: () -> Unit) {
    // clickable is added after the caller's modifier, so the click area follows the caller's size
    // and padding.
    Column(modifier.clickable(onClick = onClick), horizontalAlignment = Alignment.CenterHorizontally) {
        Image(painterResource(iconRes), null, Modifier.size(24.dp))
        // maxLines = 1 keeps every entry one line high, cutting off longer labels.
        Text(label, style = MaterialTheme.typography.labelSmall, maxLines = 1)
    }
}

/** The card of the held subscription. */
@Composable
fun SubscriptionCard(modifier: Modifier, title: String, name: String, description: String, date: String, onClick: () -> Unit) {
    // The background comes before clickable and padding, so the rounded colour and the click area
    // cover the whole card, with the 8 dp padding inside them.
    Column(
        modifier
            .background(StoreColors.highlightColor, RoundedCornerShape(8.dp))
            .clickable(onClick = onClick)
            .padding(8.dp)
    ) {
        // Only the first line is bold; the other three use the default text style.
        Text(title, fontWeight = FontWeight.Bold)
        Text(name)
        Text(description)
        Text(date)
    }
}

/** A blocking "Loading…" dialog while [visible]. */
@Composable
fun LoadingDialog(visible: Boolean) {
    // Like BottomSheet, the dialog exists only while visible is true.
    if (!visible) return
    // The empty onDismissRequest ignores back presses and outside taps, so only the caller
    // clearing visible closes the dialog.
    Dialog(onDismissRequest = {}) {
        Surface(shape = RoundedCornerShape(8.dp)) {
            Row(Modifier.padding(24.dp), horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                Text(stringResource(R.string.loading))
            }
        }
    }
}
