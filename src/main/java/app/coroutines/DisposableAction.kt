/*
 * Implements one Compose dispose handler whose dispose switches on kind, casts target to the
 * matching type and releases it by unregistering callbacks, clearing holders, closing a resource,
 * dismissing dialogs or removing a popup view. The kind and target must be passed as a matching
 * pair, because the casts happen only when dispose runs.
 */
package app.coroutines

import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.MutableState
import androidx.lifecycle.T_2
import app.activity.BackCallback
import app.activity.CallbackRegistration
import app.activity.LauncherHolder
import app.auth2.FacebookLoginHelper
import app.dialogs.ComposeDialog
import app.material.TransitionController
import app.platform.DisposeCallbackHolder
import app.resources.ResourceHolder
import app.textinput.InputSessionHolder
import app.textinput.TextFieldController
import app.textinput.TextObserverHolder
import app.textselection.FloatingToolbarHost
import app.window.PopupWindowView
import app.window.WindowDialog
import com.pelnelia.manualsapp.ui.activity.start.StartActivity
import kotlinx.coroutines.Job

/** Dispose handler shared by several effects; [kind] selects what [target] releases. */
class DisposableAction(val target: Any?, val kind: Int) : DisposableEffectResult {
    /**
     * A mismatched kind and target fails here with ClassCastException, not when the object is
     * built.
     */
    override fun dispose() {
        // A kind above 14 or below 0 falls to the else branch, which cancels a Job stored in a
        // MutableState; a null value cancels nothing.
        when (kind) {
            0 -> (target as FacebookLoginHelper).unregisterLoginCallback()
            1 -> (target as TextObserverHolder).observer = null
            2 -> {
                val holder = target as InputSessionHolder
                // The request is marked inactive before its reference is dropped; a null request
                // skips the deactivation.
                holder.request?.isActive = false
                holder.request = null
            }
            3 -> (target as TextFieldController).isDisposed = true
            4 -> (target as TransitionController).release()
            5 -> (target as DisposeCallbackHolder).onDispose()
            6 -> {
                val host = target as FloatingToolbarHost
                val menuState = host.menuState
                // Cancels any pending menu action and resets the menu state before finishing the
                // action mode, then clears the field so a later dispose finds nothing to finish.
                menuState.pendingAction?.cancel()
                menuState.reset()
                host.actionMode?.finish()
                host.actionMode = null
            }
            // Closes only the value currently held; a null value is skipped.
            7 -> (target as ResourceHolder).current.value?.close()
            8 -> {
                val dialog = target as ComposeDialog
                dialog.dismiss()
                dialog.composition.dispose()
            }
            9 -> {
                val launcher = (target as LauncherHolder).launcher
                // A null launcher throws IllegalStateException instead of being skipped.
                if (launcher != null) {
                    launcher.unregister()
                } else {
                    throw IllegalStateException("Launcher has not been initialized")
                }
            }
            10 -> (target as BackCallback).remove()
            11 -> (target as CallbackRegistration).remove()
            12 -> {
                val dialog = target as WindowDialog
                dialog.dismiss()
                dialog.composition.dispose()
            }
            13 -> {
                val popup = target as PopupWindowView
                popup.disposeComposition()
                // Detach the view-tree owner before the view leaves the window.
                T_2.i(popup, null)
                // Removes the view synchronously, after its composition is disposed and the owner
                // detached.
                popup.windowManager.removeViewImmediate(popup)
            }
            14 -> (target as StartActivity).facebookCredentials.unregisterLoginCallback()
            else -> ((target as MutableState<*>).value as Job?)?.cancel()
        }
    }
}
