/*
 * Reacts once to the platform splash screen view being added to the activity's decor view. When
 * such a child appears, it asks the root view to compute system window insets from an empty
 * WindowInsets. It then unregisters itself from the decor view, so later child additions are
 * ignored.
 */
package splash

import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import android.view.WindowInsets
import android.window.SplashScreenView
import com.pelnelia.manualsapp.ui.activity.start.StartActivity

class SplashHierarchyListener(
    splashInit: SplashSetup,
    val activity: StartActivity
) : ViewGroup.OnHierarchyChangeListener {

    override fun onChildViewAdded(parent: View?, child: View?) {
        if (child is SplashScreenView) {
            val windowInsetsCompat = WindowInsets.Builder().build()
            // Starts as the widest possible rectangle; computeSystemWindowInsets fills it with the
            // insets to apply locally.
            val outLocalInsets = Rect(
                Int.MIN_VALUE,
                Int.MIN_VALUE,
                Int.MAX_VALUE,
                Int.MAX_VALUE
            )
            val insetsToApply = child.rootView.computeSystemWindowInsets(
                windowInsetsCompat,
                outLocalInsets
            )
            // Compares the root view's system window insets with empty insets; the outcome is not kept
            if (insetsToApply === windowInsetsCompat) {
                outLocalInsets.isEmpty
            }
            (activity.window.decorView as ViewGroup).setOnHierarchyChangeListener(null)
        }
    }

    override fun onChildViewRemoved(parent: View?, child: View?) {}
}
