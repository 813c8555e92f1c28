package app.ui.theme

import androidx.compose.ui.graphics.Color

/** The tint of the viewer's error icon. */
val ErrorTint = Color(0xFFC62828)

/** The background behind a page while its image loads. */
val PageBackground = Color(0xFFF2F2F2)
