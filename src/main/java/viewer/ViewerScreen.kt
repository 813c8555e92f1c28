package viewer

import androidx.compose.runtime.Composable
import app.manual.ui.ManualScreenContent

/** The viewer of the manual named by the route (Routes.Viewer). */
@Composable
fun ViewerScreen(hasAccess: Boolean, onBack: () -> Unit) = ManualScreenContent(hasAccess, onBack)
