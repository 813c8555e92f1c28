package screen

import android.content.res.Configuration

/** A compact window: narrower than 600 dp, as phones in portrait are. */
fun isCompactScreen(configuration: Configuration) = configuration.screenWidthDp < 600
