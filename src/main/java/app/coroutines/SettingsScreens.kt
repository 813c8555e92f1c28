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

/**
 * Settings sections as stateless-looking composables; each reads its dependencies from composition
 * locals, so callers must provide those locals above them.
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
        // This is null when the context is not an Activity, and it is passed on to both sign-in
        // paths as is.
        val activity = context as? Activity
        val scope = rememberCoroutineScope()
        // These dialog flags use plain remember, so an open dialog closes after a configuration
        // change.
        val showCloseSessionDialog = remember { mutableStateOf(false) }
        val showDeleteAccountDialog = remember { mutableStateOf(false) }
        val loadingState = remember { mutableStateOf(false) }
        var isLoading by loadingState
        val signingInState = remember { mutableStateOf(false) }
        var isSigningIn by signingInState

        // The Facebook result is delivered through the callback manager, so the launcher result is ignored.
        val facebookLauncher = rememberLauncherForActivityResult(
            facebookLoginHelper.loginManager.FacebookLoginActivityResultContract(facebookLoginHelper.callbackManager)
        ) { }

        // Keyed on the helper, so a new helper instance unregisters the old callback before
        // registering again. The callback writes isLoading and isSigningIn, and unregistering on
        // dispose stops it from writing them after this section leaves composition.
        DisposableEffect(
            facebookLoginHelper,
            effect = LoginEffect(facebookLoginHelper, scope, activity, authRepository, messageHost, context, loadingState, signingInState)
        )

        val title = stringResource(2131755037)
        val subtitle = stringResource(2131755038)
        val loginPrompt = stringResource(2131755062)
        val coinsText = stringResource(2131755094, coins)
        val subscriptionText = stringResource(2131755423, plan)
        val statusText = stringResource(2131755052, status)
        val manualCountsText = stringResource(2131755285, favoriteManuals, historyManuals, purchasedManuals)
        // Missing parts fall back to 0. For example, [3, 1] shows "3.1.0" and an empty list shows
        // "0.0.0".
        val versionText = "Version de la app: " +
            "${appVersion.getOrNull(0) ?: 0}.${appVersion.getOrNull(1) ?: 0}.${appVersion.getOrNull(2) ?: 0}"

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
                    // isSigningIn is set before the coroutine starts, so a second tap on either
                    // button is blocked right away. It is cleared only after signIn returns.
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
                    // Only the registered callback clears isSigningIn here, because the launcher
                    // result is ignored.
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
                BodyText(stringResource(2131755482, name))
                BodyText(stringResource(2131755169, email))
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
                AppButton(
                    modifier = Modifier.weight(1f),
                    text = stringResource(2131755087),
                    enabled = !isAnonymous,
                    onClick = { showCloseSessionDialog.value = true }
                )
                AppButton(
                    modifier = Modifier.weight(1f),
                    text = stringResource(2131755154),
                    onClick = { showDeleteAccountDialog.value = true }
                )
            }
        }

        ActionDialog(
            visible = showCloseSessionDialog.value,
            actions = listOf(
                DialogAction(2131230903, stringResource(2131755087), false, { onCloseSession() }),
                DialogAction(2131230877, stringResource(2131755085), true, { })
            ),
            onDismiss = { showCloseSessionDialog.value = false },
            content = { BodyText(stringResource(2131755087)) }
        )
        ActionDialog(
            visible = showDeleteAccountDialog.value,
            actions = listOf(
                DialogAction(2131230862, stringResource(2131755154), false, { onDeleteAccount() }),
                DialogAction(2131230877, stringResource(2131755085), true, { })
            ),
            onDismiss = { showDeleteAccountDialog.value = false },
            content = { BodyText(stringResource(2131755154)) }
        )
    }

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
            TitleText(stringResource(2131755035), color = AppColors.Title, bold = true)
            BodyText(stringResource(2131755036))
            Spacer(Modifier.size(8.dp))
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(8.dp)
            ) {
                AppButton(
                    modifier = Modifier.weight(1f),
                    text = stringResource(2131755144),
                    onClick = { analyticsLogger.shareApp(context, shareText) }
                )
                AppButton(
                    modifier = Modifier.weight(1f),
                    text = stringResource(2131755464),
                    onClick = { analyticsLogger.rateApp(context) }
                )
                AppButton(
                    modifier = Modifier.weight(1f),
                    text = stringResource(com.pelnelia.manualsapp.R.string.contact),
                    onClick = ContactMailAction(analyticsLogger, context, contactEmail)
                )
            }
            Spacer(Modifier.size(8.dp))
            TitleText(stringResource(2131755161), color = AppColors.Title, bold = true)
            Spacer(Modifier.size(8.dp))
            // clickable comes before clip and background, so the touch area and ripple cover the
            // full unclipped row. Moving it after clip would confine them to the rounded shape.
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
                        if ("com.example.manualesmotos".contains("manualesmotos")) 2131230876 else 2131230889
                    ),
                    contentDescription = null,
                    modifier = Modifier.size(40.dp).clip(RoundedCornerShape(8.dp))
                )
                Column {
                    BodyText(stringResource(2131755321), bold = true)
                    BodyText(stringResource(2131755320))
                }
            }
            Spacer(Modifier.size(8.dp))
            TitleText(stringResource(2131755400), color = AppColors.Title, bold = true)
            Spacer(Modifier.size(8.dp))
            // Each icon is 40dp with 8dp inner padding, so the drawable occupies 40 - 2 × 8 = 24dp
            // inside the circle.
            Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                Image(
                    painter = painterResource(2131230906),
                    contentDescription = null,
                    modifier = Modifier
                        .clickable(onClick = OpenLinkAction(analyticsLogger, firstLinkUrl, context, messageHost, 0))
                        .size(40.dp)
                        .clip(CircleShape)
                        .background(AppColors.Surface)
                        .padding(8.dp)
                )
                Image(
                    painter = painterResource(2131230880),
                    contentDescription = null,
                    modifier = Modifier
                        .clickable(onClick = OpenLinkAction(analyticsLogger, secondLinkUrl, context, messageHost, 1))
                        .size(40.dp)
                        .clip(CircleShape)
                        .background(AppColors.Surface)
                        .padding(8.dp)
                )
                Image(
                    painter = painterResource(2131230885),
                    contentDescription = null,
                    modifier = Modifier
                        .clickable(onClick = OpenLinkAction(analyticsLogger, thirdLinkUrl, context, messageHost, 2))
                        .size(40.dp)
                        .clip(CircleShape)
                        .background(AppColors.Surface)
                        .padding(8.dp)
                )
                Image(
                    painter = painterResource(2131230913),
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

    @Composable
    fun StorageSection() {
        val context = LocalContext.current
        val analyticsLogger = LocalAnalyticsLogger.current
        val notificationManager = context.getSystemService(NotificationManager::class.java)
        // rememberSaveable keeps the last known value across recreation. The system setting is
        // read only when no saved value exists, so a change made outside the app is not picked up
        // while the state is restored.
        val notificationsEnabled = rememberSaveable(init = NotificationsEnabledAction(notificationManager, 0))
        val showClearCacheDialog = remember { mutableStateOf(false) }
        // This placeholder is shown until the effect below computes the real size.
        val cacheSize = remember { mutableStateOf("0 MB") }
        // The permission result is the only thing that updates the flag after the first read.
        val notificationPermissionLauncher = rememberLauncherForActivityResult(
            ActivityResultContracts.RequestPermission()
        ) { granted -> notificationsEnabled.value = granted }

        // Keyed on Unit, so the size is computed once each time the section enters composition and
        // is not recomputed by clearing the cache from the dialog.
        LaunchedEffect(Unit) {
            cacheSize.value = CacheUtils.formatCacheSize(context)
        }

        Column(modifier = Modifier.fillMaxWidth().padding(vertical = 8.dp)) {
            TitleText(stringResource(2131755162), color = AppColors.Title, bold = true)
            BodyText(stringResource(2131755163))
            Spacer(Modifier.size(8.dp))
            BodyText(stringResource(2131755407, cacheSize.value))
            BodyText(
                stringResource(
                    2131755393,
                    if (notificationsEnabled.value) stringResource(2131755302) else stringResource(2131755303)
                )
            )
            Spacer(Modifier.size(8.dp))
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(8.dp)
            ) {
                AppButton(
                    modifier = Modifier.weight(1f),
                    text = stringResource(2131755158),
                    onClick = { showClearCacheDialog.value = true }
                )
                // Disabled once notifications are on, so the request is made only while they are
                // off.
                AppButton(
                    modifier = Modifier.weight(1f),
                    text = stringResource(2131755039),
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

        ActionDialog(
            visible = showClearCacheDialog.value,
            actions = listOf(
                DialogAction(2131230903, stringResource(2131755153), false, SettingsLinkAction(analyticsLogger, context, 2)),
                DialogAction(2131230877, stringResource(2131755085), true, { })
            ),
            onDismiss = { showClearCacheDialog.value = false },
            content = { BodyText(stringResource(2131755153)) }
        )
    }

    @Composable
    fun QualitySection() {
        val analyticsLogger = LocalAnalyticsLogger.current
        val settingsRepository = LocalSettingsRepository.current
        // The stored size is read only on first composition. Later changes come from the slider,
        // which writes the local state and the repository together.
        val textSize = remember { mutableFloatStateOf(settingsRepository.getTextSize()) }
        val quality = remember {
            // Falls back to 2 both when the key is absent and when the stored string is not an
            // integer.
            mutableIntStateOf(settingsRepository.prefs.getString("quality", 2.toString()).toIntOrNull() ?: 2)
        }

        Column(modifier = Modifier.fillMaxWidth().padding(vertical = 8.dp)) {
            TitleText(stringResource(2131755488), color = AppColors.Title, bold = true)
            BodyText(stringResource(2131755487))
            Spacer(Modifier.size(8.dp))
            BodyText(stringResource(2131755281), bold = true)
            // Quality values 0, 1 and 2 map to the three buttons in order. The button whose value
            // equals the current state is drawn in Primary.
            Row(
                modifier = Modifier.fillMaxWidth().padding(vertical = 4.dp),
                horizontalArrangement = Arrangement.spacedBy(8.dp)
            ) {
                // The local state is set before persisting, so the highlight moves on this
                // recomposition whatever QualityPreferenceAction writes.
                AppButton(
                    modifier = Modifier.weight(1f),
                    text = stringResource(2131755351),
                    color = if (quality.intValue == 0) AppColors.Primary else AppColors.Surface,
                    onClick = QualityPreferenceAction(analyticsLogger, settingsRepository, quality, 0)
                )
                AppButton(
                    modifier = Modifier.weight(1f),
                    text = stringResource(2131755352),
                    color = if (quality.intValue == 1) AppColors.Primary else AppColors.Surface,
                    onClick = QualityPreferenceAction(analyticsLogger, settingsRepository, quality, 1)
                )
                AppButton(
                    modifier = Modifier.weight(1f),
                    text = stringResource(2131755350),
                    color = if (quality.intValue == 2) AppColors.Primary else AppColors.Surface,
                    onClick = QualityPreferenceAction(analyticsLogger, settingsRepository, quality, 2)
                )
            }
            BodyText(stringResource(2131755353))
            Spacer(Modifier.size(8.dp))
            BodyText(stringResource(2131755471), bold = true)
            Spacer(Modifier.size(4.dp))
            // The range 12 to 44 with 15 steps gives 17 positions, 2 units apart: (44 - 12) / 16 =
            // 2.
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
                // Equal weights give each label a third of the row. Start, center and end
                // alignment place them under the two ends and the middle of the track.
                BodyText(stringResource(2131755475), modifier = Modifier.weight(1f), bold = true)
                BodyText(
                    stringResource(2131755473),
                    modifier = Modifier.weight(1f),
                    textAlign = TextAlign.Center,
                    bold = true
                )
                BodyText(
                    stringResource(2131755472),
                    modifier = Modifier.weight(1f),
                    textAlign = TextAlign.End,
                    bold = true
                )
            }
            BodyText(stringResource(2131755474))
        }
    }
}
