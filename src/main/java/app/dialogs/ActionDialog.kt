package app.dialogs

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import app.ui.AppColors
import app.ui.BodyText

/** One choice of an [ActionDialog]: its icon, its label, whether it only cancels, and its action. */
data class DialogAction(val icon: Int, val label: String, val isCancel: Boolean, val onClick: () -> Unit)

/** While [visible], a dialog with [content] over its [actions]; a choice closes it, then runs. */
@Composable
fun ActionDialog(
    visible: Boolean,
    actions: List<DialogAction>,
    onDismiss: () -> Unit,
    content: @Composable () -> Unit
) {
    if (!visible) return
    Dialog(onDismissRequest = onDismiss) {
        Surface(shape = RoundedCornerShape(16.dp)) {
            Column(modifier = Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
                content()
                actions.forEach { action ->
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .clickable {
                                onDismiss()
                                action.onClick()
                            }
                            .padding(8.dp),
                        horizontalArrangement = Arrangement.spacedBy(8.dp),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        Image(painterResource(action.icon), contentDescription = null, modifier = Modifier.size(24.dp))
                        BodyText(action.label, color = if (action.isCancel) AppColors.Muted else AppColors.Primary, bold = !action.isCancel)
                    }
                }
            }
        }
    }
}

/** A progress dialog that stays while [visible]; it cannot be dismissed. */
@Composable
fun LoadingDialog(visible: Boolean) {
    if (!visible) return
    Dialog(onDismissRequest = {}) {
        CircularProgressIndicator()
    }
}
