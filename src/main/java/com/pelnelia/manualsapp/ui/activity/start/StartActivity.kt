/*
 * Routes the user by sign-in state. If the auth repository already has a current user, the
 * activity records that user's uid and opens MainActivity immediately. Otherwise it shows the
 * start screen, where a Facebook or Google tap authenticates the user and, on success, opens
 * MainActivity. Each hand-off calls finish() after startActivity, so pressing Back from the main
 * screen does not return here.
 */
package com.pelnelia.manualsapp.ui.activity.start

import android.content.Intent
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.core.splashscreen.SplashScreen.Companion.installSplashScreen
import app.auth2.AuthRepository
import app.auth2.FacebookLoginHelper
import app.auth2.GoogleCredentialProvider
import app.ui.start.startScreenContent
import com.pelnelia.manualsapp.ui.activity.main.MainActivity
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

@AndroidEntryPoint(ComponentActivity::class)
class StartActivity : Hilt_StartActivity() {

    @Inject lateinit var authRepository: AuthRepository
    @Inject lateinit var facebookLoginHelper: FacebookLoginHelper
    @Inject lateinit var googleCredentialProvider: GoogleCredentialProvider

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        installSplashScreen()
        enableEdgeToEdge()
        val currentUser = authRepository.auth.currentUser
        if(currentUser != null) {
            // The user id is stored before MainActivity starts, but only on this path, where a
            // user is already signed in. The tap callbacks below do not call setUserId.
            authRepository.setUserId(userId = currentUser.uid)
            startActivity(Intent(this, MainActivity::class.java))
            // Finishing this activity takes it off the back stack, so no start screen is left
            // underneath MainActivity.
            finish()
        } else {
            setContent {
                // startScreenContent receives the two tap callbacks and returns a function, which
                // invoke() calls inside this setContent block.
                startScreenContent(
                    onTapFacebook = {
                        authRepository.authenticate(
                            context = this,
                            onSuccess = {
                                startActivity(Intent(this, MainActivity::class.java))
                                finish()
                            }
                        )
                    },
                    onTapGoogle = {
                        authRepository.authenticateGoogle(
                            context = this,
                            onSuccess = {
                                startActivity(Intent(this, MainActivity::class.java))
                                finish()
                            }
                        )
                    }
                ).invoke()
            }
        }
    }
}
