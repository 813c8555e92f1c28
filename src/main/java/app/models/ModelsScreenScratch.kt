package app.models

// TEMPORARY: an empty entry so that Host compiles; its issue writes the screen
@androidx.compose.runtime.Composable
fun ModelsScreen(navigate: (com.pelnelia.manualsapp.ui.navigation.Routes) -> Unit, back: () -> Unit) {}
