/*
 * Applies the start activity's theme through ActivitySetup's applyTheme, then registers a
 * hierarchy listener on the window decor view. The listener handles the splash screen view being
 * attached.
 */
package splash

import android.util.TypedValue
import android.view.ViewGroup
import app.core.ActivitySetup
import com.pelnelia.manualsapp.ui.activity.start.StartActivity

class SplashSetup(activity: StartActivity) : ActivitySetup(activity) {
    override fun attach() {
        activity as StartActivity
        val theme = activity.theme
        val outValue = TypedValue()
        applyTheme(theme, outValue)
        (activity.window.decorView as ViewGroup).setOnHierarchyChangeListener(hierarchyListener)
    }

    /**
     * The window decor view mutation detector
     */
    val hierarchyListener = SplashHierarchyListener(
        splashInit = this,
        activity = activity as StartActivity
    )
}
