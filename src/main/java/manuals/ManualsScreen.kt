package manuals

// TEMPORARY: an empty entry so that Host compiles; its issue writes the screen
@androidx.compose.runtime.Composable
fun ManualsScreen(type: listing.ListingType, credits: Int, hasSubscription: Boolean, hasMembership: Boolean, navigate: (com.pelnelia.manualsapp.ui.navigation.Routes) -> Unit, back: () -> Unit) {}
