package viewer

// TEMPORARY: an empty entry so that Host compiles; its issue writes the screen
@androidx.compose.runtime.Composable
fun ViewerScreen(hasAccess: Boolean, onBack: () -> Unit) {}
