package app.settings

// TEMPORARY: an empty entry so that Host compiles; its issue writes the screen
@androidx.compose.runtime.Composable
fun SettingsScreen(accountInfo: account.AccountInfo?, onCloseSession: () -> Unit, onDeleteAccount: () -> Unit, navigate: (com.pelnelia.manualsapp.ui.navigation.Routes) -> Unit, back: () -> Unit) {}
