package home

// TEMPORARY: an empty entry so that Host compiles; its issue writes the screen
@androidx.compose.runtime.Composable
fun HomeScreen(accountInfo: account.AccountInfo?, navigate: (com.pelnelia.manualsapp.ui.navigation.Routes) -> Unit) {}
