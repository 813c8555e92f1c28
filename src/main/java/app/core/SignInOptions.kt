/*
 * Lays out the sign-in screen: a bordered card with the logo, a version title, three sign-in
 * buttons and a terms link, each control calling only the callback passed in. Landscape changes
 * the card's width, border and outer spacing, the logo size and the title size. No state is kept
 * here, so all sign-in progress lives with the caller.
 */
package app.core

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonColors
import androidx.compose.material3.Card
import androidx.compose.material3.CardColors
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.pelnelia.manualsapp.R
import display.isLandscape

/**
 * The appVersion text only goes into the title string. The four lambdas are wired straight to
 * click handlers.
 */
@Composable
fun SignInOptions(
    appVersion: String,
    signInWithGoogle: () -> Unit,
    signInWithFacebook: () -> Unit,
    signInAnonymously: () -> Unit,
    termsAndConditions: () -> Unit
) {
    // LocalConfiguration changes on rotation, so the screen recomposes with the other layout
    // values.
    val isLand: Boolean = isLandscape(LocalConfiguration.current)

    // Extract strings
    val signInGoogle = stringResource(R.string.sign_in_with_google)
    val signInFacebook = stringResource(R.string.sign_in_with_facebook)
    val signInAnonymouslyText = stringResource(R.string.sign_in_anonymously)
    val alreadyHaveAccount = stringResource(R.string.already_have_an_account)
    val termsAndConditionsText = stringResource(R.string.terms_and_conditions)
    // The title resource takes appVersion as its format argument.
    val signInOptionsTitle = stringResource(R.string.sign_in_options_title, appVersion)

    val normalPadding = 16.dp
    val smallPadding = 8.dp
    // This padding comes last in the Card's modifier chain, ahead of the surface the Card draws.
    // It therefore adds space above and below the border: 230 dp each way in landscape.
    val verticalPadding = if (isLand) 230.dp else 16.dp
    // The logo shrinks from 70 dp to 40 dp in landscape.
    val logoSize = if (isLand) 40.dp else 70.dp

    // The Scaffold has no bars, so innerPadding holds only its content window insets.
    Scaffold { innerPadding ->
        val termsButtonStyle = TextStyle(
            fontSize = 11.sp,
            fontWeight = FontWeight.Light,
            textAlign = TextAlign.Center,
            textDecoration = TextDecoration.Underline, // Underline
        )

        // innerPadding is applied before fillMaxWidth, so in landscape the 0.4 fraction is of the
        // width left inside the Scaffold insets.
        Card(
            border = if (isLand) BorderStroke(0.dp, Color.Black) else BorderStroke(1.dp, Color.Black),
            modifier = Modifier
                .padding(innerPadding)
                .fillMaxWidth(if (isLand) 0.4f else 1.0f)
                .wrapContentHeight()
                .padding(0.dp, verticalPadding),
            shape = MaterialTheme.shapes.small,
            colors = CardColors(
                containerColor = MaterialTheme.colorScheme.surface,
                contentColor = MaterialTheme.colorScheme.onPrimary,
                disabledContainerColor = MaterialTheme.colorScheme.onPrimary,
                disabledContentColor = MaterialTheme.colorScheme.onPrimary,
            )
        ) {
            // The Card's content stacks vertically, so this 40 dp spacer and the one at the end
            // frame the column inside the border.
            Spacer(modifier = Modifier.height(40.dp))
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(normalPadding),
                horizontalAlignment = Alignment.CenterHorizontally,
                verticalArrangement = Arrangement.Center,
            ) {
                // Fit scales the logo into the square size without cropping.
                Image(
                    painter = painterResource(id = R.drawable.app_logo),
                    contentDescription = "App Logo",
                    modifier = Modifier.size(logoSize),
                    contentScale = ContentScale.Fit
                )
                // The title drops from 14 sp to 11 sp in landscape, while the line below stays at
                // 14 sp.
                Text(
                    text = signInOptionsTitle,
                    fontSize = if (isLand) 11.sp else 14.sp,
                    fontWeight = FontWeight.Light,
                    textAlign = TextAlign.Center,
                )
                Spacer(modifier = Modifier.height(normalPadding))

                // This line sits directly above the first button with no spacer, unlike the title
                // above it.
                Text(
                    text = alreadyHaveAccount,
                    fontSize = 14.sp,
                    fontWeight = FontWeight.Light,
                    textAlign = TextAlign.Center,
                )

                // Google Sign-In Button
                Button(
                    onClick = signInWithGoogle,
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(vertical = 4.dp),
                ) {
                    // Only the Google button keeps the default Material button colours. The
                    // Facebook and anonymous buttons use the secondary scheme.
                    Text(text = signInGoogle)
                }

                // Facebook Sign-In Button
                Button(
                    onClick = signInWithFacebook,
                    colors = ButtonColors(
                        containerColor = MaterialTheme.colorScheme.secondary,
                        contentColor = MaterialTheme.colorScheme.onSecondary,
                        disabledContainerColor = MaterialTheme.colorScheme.onSecondary,
                        disabledContentColor = MaterialTheme.colorScheme.onSecondary
                    ),
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(vertical = 4.dp),
                ) {
                    // No enabled flag is passed to these buttons, so the disabled colours set here
                    // are not used on this screen.
                    Text(text = signInFacebook)
                }

                // Anonymous Sign-In Button
                Button(
                    onClick = signInAnonymously,
                    colors = ButtonColors(
                        containerColor = MaterialTheme.colorScheme.secondary,
                        contentColor = MaterialTheme.colorScheme.onSecondary,
                        disabledContainerColor = MaterialTheme.colorScheme.onSecondary,
                        disabledContentColor = MaterialTheme.colorScheme.onSecondary
                    ),
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(vertical = 4.dp),
                ) {
                    Text(text = signInAnonymouslyText)
                }

                // clickable is applied before padding, so the touch area includes the 8 dp start
                // and 4 dp vertical padding. The start-only padding shifts the centred text
                // slightly right.
                Text(
                    text = termsAndConditionsText,
                    style = termsButtonStyle,
                    modifier = Modifier
                        .clickable(onClick = termsAndConditions)
                        .padding(start = smallPadding, top = 4.dp, bottom = 4.dp)
                )
            }
            // Matches the top spacer, so the gap below the terms link equals the one above the
            // logo.
            Spacer(modifier = Modifier.height(40.dp))
        }
    }
}
