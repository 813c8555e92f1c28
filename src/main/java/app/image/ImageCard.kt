package app.image

import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp

/** Pictures drawn from the app's drawables. */
object ImageCard {
    /** An icon button: the drawable [resourceID] in the content colour (dimmer when not [enabled]). */
    @Composable
    fun TintedIconResource(
        modifier: Modifier,
        resourceID: Int,
        contentDescription: String,
        enabled: Boolean = true,
        onClick: () -> Unit,
    ) {
        IconButton(onClick = onClick, modifier = modifier, enabled = enabled) {
            Icon(painterResource(resourceID), contentDescription, Modifier.size(24.dp))
        }
    }
}
