/*
 * Builds the Compose sections of a settings page: account, about, storage and reading preferences.
 * All four read their collaborators from composition locals, not from parameters, and keep their
 * own UI flags in remembered state. Clicks go to callbacks or to action objects that are built
 * with the collaborators they need. AccountSection and StorageSection ask for confirmation through
 * ActionDialog. In AccountSection, two shared flags control both the sign-in buttons and the
 * loading dialog. StorageSection loads the cache size once and tracks the notification permission.
 * QualitySection reads the stored quality and text size once and writes every change back through
 * the settings repository.
 */
package app.coroutines

import android.Manifest
import android.app.Activity
import android.app.NotificationManager
import android.os.Build

import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Slider
import androidx.compose.material3.SliderColors
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

import app.dialogs.ActionDialog
import app.dialogs.DialogAction
import app.dialogs.LoadingDialog

import app.locals.LocalAnalyticsLogger
import app.locals.LocalAuthRepository
import app.locals.LocalFacebookLoginHelper
import app.locals.LocalGoogleCredentialProvider
import app.locals.LocalMessageHost
import app.locals.LocalSettingsRepository

import app.ui.AppButton
import app.ui.AppColors
import app.ui.BodyText
import app.ui.TitleText

import app.flow.ContactMailAction
import app.util.CacheUtils

import kotlinx.coroutines.launch
import com.pelnelia.manualsapp.R

/**
 * Groups the four section composables under one name; the object has no fields, so each call's
 * state lives only in its own composition.
 */
object SettingsScreens {

    /**
     * When isAnonymous is true, this shows the Google and Facebook sign-in buttons; otherwise it
     * shows the username and email lines. The remaining rows appear in both cases.
     */
    @Composable
    fun AccountSection(
        isAnonymous: Boolean,
        name: String,
        email: String,
        coins: Int,
        plan: String,
        status: String,
        favoriteManuals: Int,
        historyManuals: Int,
        purchasedManuals: Int,
        appVersion: List<Int>,
        onCloseSession: () -> Unit,
        onDeleteAccount: () -> Unit
    ) {
        val messageHost = LocalMessageHost.current
        val facebookLoginHelper = LocalFacebookLoginHelper.current
        val googleCredentialProvider = LocalGoogleCredentialProvider.current
        val authRepository = LocalAuthRepository.current
        val context = LocalContext.current
        // Null when the composition's context is not itself an Activity, for example a context
        // wrapper; the nullable value is passed on unchanged to signIn and to LoginEffect.
        val activity = context as? Activity
        // Tied to this composable: when the section leaves composition, the scope is cancelled,
        // together with any Google sign-in coroutine still running in it.
        val scope = rememberCoroutineScope()
        // Plain remember, not rememberSaveable, so an open confirmation dialog does not survive a
        // configuration change.
        val showCloseSessionDialog = remember { mutableStateOf(false) }
        val showDeleteAccountDialog = remember { mutableStateOf(false) }
        // The holder is kept as well as the delegated var because the holder itself is handed to
        // LoginEffect, while the var is used in the click handlers; both read and write the same
        // value, so either side's change recomposes this section.
        val loadingState = remember { mutableStateOf(false) }
        var isLoading by loadingState
        val signingInState = remember { mutableStateOf(false) }
        var isSigningIn by signingInState

        // The Facebook result is delivered through the callback manager, so the launcher result is ignored.
        val facebookLauncher = rememberLauncherForActivityResult(
            facebookLoginHelper.loginManager.FacebookLoginActivityResultContract(facebookLoginHelper.callbackManager)
        ) { }

        // Keyed on the helper instance: if a different helper is supplied, the previous effect is
        // disposed and LoginEffect runs again with the new one and the same shared state holders.
        DisposableEffect(
            facebookLoginHelper,
            effect = LoginEffect(facebookLoginHelper, scope, activity, authRepository, messageHost, context, loadingState, signingInState)
        )

        val title = stringResource(R.string.account)
        val subtitle = stringResource(R.string.account_description)
        val loginPrompt = stringResource(R.string.already_have_an_account)
        val coinsText = stringResource(R.string.coins_format, coins)
        val subscriptionText = stringResource(R.string.plan_format, plan)
        val statusText = stringResource(R.string.plan_status_format, status)
        // manual_counts_format gets three arguments in the order favorite, history, purchased, so
        // the resource's placeholders must follow that order.
        val manualCountsText = stringResource(R.string.manual_counts_format, favoriteManuals, historyManuals, purchasedManuals)
        // Uses only the first three entries and fills any missing one with 0: [3, 1] gives 3.1.0,
        // an empty list gives 0.0.0, and [1, 2, 3, 4] drops the 4.
        val versionText = "Version de la app: " +
            "${appVersion.getOrNull(0) ?: 0}.${appVersion.getOrNull(1) ?: 0}.${appVersion.getOrNull(2) ?: 0}"

        // Shown while isLoading is true; the Google path below sets that flag, and LoginEffect
        // holds the same loadingState holder.
        LoadingDialog(isLoading)

        Column(modifier = Modifier.fillMaxWidth().padding(bottom = 8.dp)) {
            TitleText(title, color = AppColors.Title, bold = true)
            BodyText(subtitle)
            Spacer(Modifier.size(8.dp))
            if (isAnonymous) {
                BodyText(loginPrompt, color = AppColors.Primary, bold = true)
                Spacer(Modifier.size(8.dp))
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.spacedBy(8.dp)
                ) {
                    // isSigningIn is set before the coroutine is launched, so both sign-in buttons
                    // are disabled on the next recomposition rather than only once the coroutine
                    // starts. The loading dialog covers just the signIn call, and both flags are
                    // cleared after it returns.
                    AppButton(
                        modifier = Modifier.weight(1f),
                        text = "Google",
                        enabled = !isSigningIn,
                        onClick = {
                            isSigningIn = true
                            scope.launch {
                                isLoading = true
                                googleCredentialProvider.signIn(activity, authRepository, messageHost, context)
                                isLoading = false
                                isSigningIn = false
                            }
                        }
                    )
                    // This handler only disables both buttons and launches the login contract with
                    // the helper's permissions. It clears no flag itself; signingInState is the
                    // holder shared with LoginEffect.
                    AppButton(
                        modifier = Modifier.weight(1f),
                        text = "Facebook",
                        enabled = !isSigningIn,
                        onClick = {
                            isSigningIn = true
                            facebookLauncher.launch(facebookLoginHelper.permissions)
                        }
                    )
                }
                Spacer(Modifier.size(8.dp))
            } else {
                BodyText(stringResource(R.string.username_format, name))
                BodyText(stringResource(R.string.email_format, email))
            }
            BodyText(coinsText)
            BodyText(subscriptionText)
            BodyText(statusText)
            BodyText(manualCountsText)
            BodyText(versionText)
            Spacer(Modifier.size(8.dp))
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(8.dp)
            ) {
                // Enabled only when isAnonymous is false; the delete button beside it passes no
                // enabled value, so anonymous users see it in the same state as signed-in ones.
                AppButton(
                    modifier = Modifier.weight(1f),
                    text = stringResource(R.string.close_session),
                    enabled = !isAnonymous,
                    onClick = { showCloseSessionDialog.value = true }
                )
                AppButton(
                    modifier = Modifier.weight(1f),
                    text = stringResource(R.string.delete_account),
                    onClick = { showDeleteAccountDialog.value = true }
                )
            }
        }

        // The confirm entry only forwards to onCloseSession. In this code, only onDismiss lowers
        // the visibility flag.
        ActionDialog(
            visible = showCloseSessionDialog.value,
            actions = listOf(
                DialogAction(R.drawable.ic_confirm, stringResource(R.string.close_session), false, { onCloseSession() }),
                DialogAction(R.drawable.ic_close, stringResource(R.string.cancel), true, { })
            ),
            onDismiss = { showCloseSessionDialog.value = false },
            content = { BodyText(stringResource(R.string.close_session)) }
        )
        // Same pattern as the close-session dialog, with confirmation forwarded to onDeleteAccount
        // and the flag reset in onDismiss.
        ActionDialog(
            visible = showDeleteAccountDialog.value,
            actions = listOf(
                DialogAction(R.drawable.ic_delete, stringResource(R.string.delete_account), false, { onDeleteAccount() }),
                DialogAction(R.drawable.ic_close, stringResource(R.string.cancel), true, { })
            ),
            onDismiss = { showDeleteAccountDialog.value = false },
            content = { BodyText(stringResource(R.string.delete_account)) }
        )
    }

    /**
     * Shows share, rate and contact buttons, a tappable card for another app and four social
     * icons. Every click goes through analyticsLogger or an action object built with it, so this
     * section keeps no state of its own.
     */
    @Composable
    fun AboutSection(
        shareText: String,
        firstLinkUrl: String,
        secondLinkUrl: String,
        thirdLinkUrl: String,
        fourthLinkUrl: String,
        contactEmail: String
    ) {
        val messageHost = LocalMessageHost.current
        val analyticsLogger = LocalAnalyticsLogger.current
        val context = LocalContext.current
        Column(modifier = Modifier.fillMaxWidth().padding(bottom = 8.dp)) {
            TitleText(stringResource(R.string.about), color = AppColors.Title, bold = true)
            BodyText(stringResource(R.string.about_description))
            Spacer(Modifier.size(8.dp))
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(8.dp)
            ) {
                AppButton(
                    modifier = Modifier.weight(1f),
                    text = stringResource(R.string.share),
                    onClick = { analyticsLogger.shareApp(context, shareText) }
                )
                AppButton(
                    modifier = Modifier.weight(1f),
                    text = stringResource(R.string.rate_app),
                    onClick = { analyticsLogger.rateApp(context) }
                )
                // Unlike its neighbours, which wrap calls in lambdas, this button gets a
                // ContactMailAction object as its handler; the object is rebuilt on each
                // recomposition with the current context and email.
                AppButton(
                    modifier = Modifier.weight(1f),
                    text = stringResource(R.string.contact),
                    onClick = ContactMailAction(analyticsLogger, context, contactEmail)
                )
            }
            Spacer(Modifier.size(8.dp))
            TitleText(stringResource(R.string.developer_apps), color = AppColors.Title, bold = true)
            Spacer(Modifier.size(8.dp))
            // Modifier order matters here: clickable comes first so the whole row, padding
            // included, takes taps; clip precedes background so the fill gets 8 dp rounded
            // corners; padding comes last so the icon and text sit 8 dp inside the filled area.
            Row(
                modifier = Modifier
                    .clickable(onClick = SettingsLinkAction(analyticsLogger, context, 1))
                    .fillMaxWidth()
                    .clip(RoundedCornerShape(8.dp))
                    .background(AppColors.Surface)
                    .padding(8.dp),
                horizontalArrangement = Arrangement.spacedBy(8.dp)
            ) {
                Image(
                    painter = painterResource(
                        if ("com.example.manualesmotos".contains("manualesmotos")) R.drawable.ic_other_app else R.drawable.ic_other_app_alt
                    ),
                    contentDescription = null,
                    modifier = Modifier.size(40.dp).clip(RoundedCornerShape(8.dp))
                )
                Column {
                    BodyText(stringResource(R.string.other_app_name), bold = true)
                    BodyText(stringResource(R.string.other_app_description))
                }
            }
            Spacer(Modifier.size(8.dp))
            TitleText(stringResource(R.string.social_networks), color = AppColors.Title, bold = true)
            Spacer(Modifier.size(8.dp))
            Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                // Each icon is a 40 dp circle, and the 8 dp padding applied after the background
                // leaves 40 - 2 × 8 = 24 dp for the drawable. The last argument to OpenLinkAction
                // runs from 0 to 3 across the four icons, in the same order as the URL parameters.
                Image(
                    painter = painterResource(R.drawable.ic_social_1),
                    contentDescription = null,
                    modifier = Modifier
                        .clickable(onClick = OpenLinkAction(analyticsLogger, firstLinkUrl, context, messageHost, 0))
                        .size(40.dp)
                        .clip(CircleShape)
                        .background(AppColors.Surface)
                        .padding(8.dp)
                )
                Image(
                    painter = painterResource(R.drawable.ic_social_2),
                    contentDescription = null,
                    modifier = Modifier
                        .clickable(onClick = OpenLinkAction(analyticsLogger, secondLinkUrl, context, messageHost, 1))
                        .size(40.dp)
                        .clip(CircleShape)
                        .background(AppColors.Surface)
                        .padding(8.dp)
                )
                Image(
                    painter = painterResource(R.drawable.ic_social_3),
                    contentDescription = null,
                    modifier = Modifier
                        .clickable(onClick = OpenLinkAction(analyticsLogger, thirdLinkUrl, context, messageHost, 2))
                        .size(40.dp)
                        .clip(CircleShape)
                        .background(AppColors.Surface)
                        .padding(8.dp)
                )
                Image(
                    painter = painterResource(R.drawable.ic_social_4),
                    contentDescription = null,
                    modifier = Modifier
                        .clickable(onClick = OpenLinkAction(analyticsLogger, fourthLinkUrl, context, messageHost, 3))
                        .size(40.dp)
                        .clip(CircleShape)
                        .background(AppColors.Surface)
                        .padding(8.dp)
                )
            }
        }
    }

    /**
     * Shows cache usage and notification status, asks for confirmation before the cache action,
     * and, on newer Android versions, requests the notification permission, whose answer updates
     * the status line.
     */
    @Composable
    fun StorageSection() {
        val context = LocalContext.current
        val analyticsLogger = LocalAnalyticsLogger.current
        // The manager is used only as input to NotificationsEnabledAction, which computes the
        // starting value of the flag below.
        val notificationManager = context.getSystemService(NotificationManager::class.java)
        // rememberSaveable keeps the flag across configuration changes. Its first value comes from
        // NotificationsEnabledAction, passed as the init function; after that, it changes only
        // through the permission result.
        val notificationsEnabled = rememberSaveable(init = NotificationsEnabledAction(notificationManager, 0))
        val showClearCacheDialog = remember { mutableStateOf(false) }
        // Starts as placeholder text and is replaced once the LaunchedEffect below has computed
        // the real size.
        val cacheSize = remember { mutableStateOf("0 MB") }
        // The callback writes the user's answer directly: true if granted, false if denied.
        val notificationPermissionLauncher = rememberLauncherForActivityResult(
            ActivityResultContracts.RequestPermission()
        ) { granted -> notificationsEnabled.value = granted }

        // Keyed on Unit, so the size is read once each time the section enters composition and not
        // on later recompositions.
        LaunchedEffect(Unit) {
            cacheSize.value = CacheUtils.formatCacheSize(context)
        }

        Column(modifier = Modifier.fillMaxWidth().padding(vertical = 8.dp)) {
            TitleText(stringResource(R.string.storage), color = AppColors.Title, bold = true)
            BodyText(stringResource(R.string.storage_description))
            Spacer(Modifier.size(8.dp))
            BodyText(stringResource(R.string.storage_used_format, cacheSize.value))
            BodyText(
                stringResource(
                    R.string.notifications_format,
                    if (notificationsEnabled.value) stringResource(R.string.notifications_active) else stringResource(R.string.notifications_inactive)
                )
            )
            Spacer(Modifier.size(8.dp))
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(8.dp)
            ) {
                AppButton(
                    modifier = Modifier.weight(1f),
                    text = stringResource(R.string.delete_cache),
                    onClick = { showClearCacheDialog.value = true }
                )
                // Disabled while the flag reports notifications as enabled. Below API 33 a click
                // only logs the request, and the flag and status text stay as they were.
                AppButton(
                    modifier = Modifier.weight(1f),
                    text = stringResource(R.string.enable_notifications),
                    enabled = !notificationsEnabled.value,
                    onClick = {
                        analyticsLogger.logNotificationRequest()
                        // POST_NOTIFICATIONS is a runtime permission only from API 33.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                            notificationPermissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS)
                        }
                    }
                )
            }
        }

        // The confirm entry uses SettingsLinkAction, as the About card does, but with 2 as its
        // last argument; dismissing the dialog resets the visibility flag.
        ActionDialog(
            visible = showClearCacheDialog.value,
            actions = listOf(
                DialogAction(R.drawable.ic_confirm, stringResource(R.string.delete_cache_confirm), false, SettingsLinkAction(analyticsLogger, context, 2)),
                DialogAction(R.drawable.ic_close, stringResource(R.string.cancel), true, { })
            ),
            onDismiss = { showClearCacheDialog.value = false },
            content = { BodyText(stringResource(R.string.delete_cache_confirm)) }
        )
    }

    /**
     * Holds local copies of the image quality and text size, seeded once from the settings
     * repository, so the controls respond at once while each change is also written back.
     */
    @Composable
    fun QualitySection() {
        val analyticsLogger = LocalAnalyticsLogger.current
        val settingsRepository = LocalSettingsRepository.current
        // Read once when the section enters composition; plain remember means the repository is
        // not read again on recomposition or after another screen changes the value.
        val textSize = remember { mutableFloatStateOf(settingsRepository.getTextSize()) }
        // The value is stored as text under "quality". A missing entry yields "2", and text that
        // is not an integer also falls back to 2, so high quality is the default. A stored value
        // outside 0..2 highlights none of the three buttons.
        val quality = remember {
            mutableIntStateOf(settingsRepository.prefs.getString("quality", 2.toString()).toIntOrNull() ?: 2)
        }

        Column(modifier = Modifier.fillMaxWidth().padding(vertical = 8.dp)) {
            TitleText(stringResource(R.string.reading_settings), color = AppColors.Title, bold = true)
            BodyText(stringResource(R.string.reading_settings_description))
            Spacer(Modifier.size(8.dp))
            BodyText(stringResource(R.string.image_quality), bold = true)
            Row(
                modifier = Modifier.fillMaxWidth().padding(vertical = 4.dp),
                horizontalArrangement = Arrangement.spacedBy(8.dp)
            ) {
                // The local state is set before persisting, so the highlight moves on this
                // recomposition whatever QualityPreferenceAction writes.
                AppButton(
                    modifier = Modifier.weight(1f),
                    text = stringResource(R.string.quality_low),
                    color = if (quality.intValue == 0) AppColors.Primary else AppColors.Surface,
                    onClick = QualityPreferenceAction(analyticsLogger, settingsRepository, quality, 0)
                )
                // Highlighted only when the local state equals 1, and its action is built with 1
                // as the value to select.
                AppButton(
                    modifier = Modifier.weight(1f),
                    text = stringResource(R.string.quality_medium),
                    color = if (quality.intValue == 1) AppColors.Primary else AppColors.Surface,
                    onClick = QualityPreferenceAction(analyticsLogger, settingsRepository, quality, 1)
                )
                AppButton(
                    modifier = Modifier.weight(1f),
                    text = stringResource(R.string.quality_high),
                    color = if (quality.intValue == 2) AppColors.Primary else AppColors.Surface,
                    onClick = QualityPreferenceAction(analyticsLogger, settingsRepository, quality, 2)
                )
            }
            BodyText(stringResource(R.string.quality_note))
            Spacer(Modifier.size(8.dp))
            BodyText(stringResource(R.string.text_size), bold = true)
            Spacer(Modifier.size(4.dp))
            // A range of 12 to 44 with 15 steps gives 17 stops, spaced (44 - 12) / 16 = 2 apart:
            // 12, 14, …, 44. onValueChange fires for each stop passed while dragging, so
            // setTextSize and its logging run for every intermediate value, not only the final
            // one.
            Slider(
                value = textSize.floatValue,
                onValueChange = { size ->
                    textSize.floatValue = size
                    settingsRepository.setTextSize(size, analyticsLogger)
                },
                valueRange = 12.0f..44.0f,
                steps = 15,
                colors = SliderColors(
                    AppColors.Primary,
                    AppColors.Primary,
                    AppColors.Primary,
                    AppColors.Muted,
                    AppColors.Surface,
                    AppColors.Primary,
                    AppColors.Primary,
                    AppColors.Primary,
                    AppColors.Surface,
                    AppColors.Surface
                )
            )
            // Labels under the slider: start, middle and end of the range
            Row(modifier = Modifier.fillMaxWidth().padding(4.dp)) {
                // Three cells of equal weight, aligned start, centre and end, so the middle label
                // sits under the middle of the track, near (12 + 44) / 2 = 28.
                BodyText(stringResource(R.string.text_size_small), modifier = Modifier.weight(1f), bold = true)
                BodyText(
                    stringResource(R.string.text_size_medium),
                    modifier = Modifier.weight(1f),
                    textAlign = TextAlign.Center,
                    bold = true
                )
                BodyText(
                    stringResource(R.string.text_size_large),
                    modifier = Modifier.weight(1f),
                    textAlign = TextAlign.End,
                    bold = true
                )
            }
            // Closes the column; the slider's value is not shown as a number anywhere in this
            // section.
            BodyText(stringResource(R.string.text_size_note))
        }
    }
}
