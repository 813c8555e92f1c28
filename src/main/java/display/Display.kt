package display

import android.content.res.Configuration

/** True when the configuration is in landscape. */
fun isLandscape(configuration: Configuration): Boolean =
    configuration.orientation == Configuration.ORIENTATION_LANDSCAPE

/** True on screens less than 600 dp high. */
fun isSmallScreen(configuration: Configuration): Boolean = configuration.screenHeightDp < 600
