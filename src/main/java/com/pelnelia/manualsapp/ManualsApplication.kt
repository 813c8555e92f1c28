package com.pelnelia.manualsapp

import android.app.Application
import dagger.hilt.android.HiltAndroidApp

// Without the Hilt Gradle plugin: the base class is named and the generated Hilt_ class extended.
@HiltAndroidApp(Application::class)
class ManualsApplication : Hilt_ManualsApplication()
