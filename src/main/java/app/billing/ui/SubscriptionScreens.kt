/*
 * Builds three bottom sheets through BottomSheets.BottomSheet: an ad prompt whose action calls
 * onViewAd and whose content is InfoSheetContent, a purchase list drawn by ScreenLambda kind 0,
 * and an info sheet showing composableBlock8. Each function computes a dirty bitmask from changed
 * and its inputs, then either builds the sheet or calls Q. It caches its click lambda through K
 * and g0, and ends by storing an object with its arguments and the original changed on the scope
 * from r().
 */
package app.billing.ui

import E.g0_2
import android.content.Context
import androidx.compose.ui.platform.AndroidCompositionLocals_androidKt
import app.billing.purchases.SubscriptionPurchase
import app.config.RemoteSettings
import app.coroutines.ContentLambda
import app.ui.locals.CompositionLocals
import app.ui.sheet.BottomSheets
import app.ui.sheet.SheetAction
import c0.o_2
import c0.p_2
import c0.u_2
import c0.w0_2
import app.util.s_2

object SubscriptionScreens {
    /**
     * Each block wraps a ContentLambda, kinds 3 to 8, under its own numeric key; in this object
     * only composableBlock8 is used, by showInfoDialog.
     */
    @JvmField
    val composableBlock3: k0.c_2 = k0.c_2(-592413996, ContentLambda(3), false)

    @JvmField
    val composableBlock4: k0.c_2 = k0.c_2(488667467, ContentLambda(4), false)

    @JvmField
    val composableBlock5: k0.c_2 = k0.c_2(-69316596, ContentLambda(5), false)

    @JvmField
    val composableBlock6: k0.c_2 = k0.c_2(-627300659, ContentLambda(6), false)

    @JvmField
    val composableBlock7: k0.c_2 = k0.c_2(-1185284722, ContentLambda(7), false)

    @JvmField
    val composableBlock8: k0.c_2 = k0.c_2(-196046529, ContentLambda(8), false)

    @JvmStatic
    fun showViewAdDialog(showDialog: Boolean, showInfo: Boolean, viewCount: Int, onViewAd: () -> Unit, onDismiss: () -> Unit, composer: p_2, changed: Int) {
        val composerImpl: u_2 = composer as u_2
        composerImpl.X(1448680120)

        // Each input adds one of two bits, the higher one when g, d or h returns true: showDialog
        // 4 or 2, showInfo 32 or 16, viewCount 256 or 128, onViewAd 2048 or 1024. onDismiss adds
        // no bit.
        val dirty: Int = changed or (if (composerImpl.g(showDialog)) 4 else 2) or (if (composerImpl.g(showInfo)) 32 else 16) or (if (composerImpl.d(viewCount)) 256 else 128) or (if (composerImpl.h(onViewAd)) 2048 else 1024)
        // A masked value of 9362 means bit 0 is clear and bits 2, 16, 128, 1024 and 8192 are all
        // set; only that leads to Q, and any other combination draws the sheet.
        if (composerImpl.N(dirty and 1, (dirty and 9363) != 9362)) {
            val title: String = r7.b_2.X(composerImpl, 2131755485)
            // 7168 covers bits 1024, 2048 and 4096, and the lambda is rebuilt only when 2048 alone
            // is set, e.g. 2048 passes while 2048 plus 1024 does not.
            val onViewAdChanged: Boolean = (dirty and 7168) == 2048
            var cached: Any? = composerImpl.K()
            if (onViewAdChanged || cached === o_2.a) {
                cached = {
                    onViewAd()
                }

                composerImpl.g0(cached)
            }

            val onButtonClick = cached as () -> Unit
            // dirty shl 3 and 112 moves showDialog's 2 or 4 bit to 16 or 32 for the sheet's second
            // parameter, e.g. 4 becomes 32, which is then ORed with 0x36000.
            BottomSheets.BottomSheet(null, showDialog, p3.d_2.y(SheetAction(2131230863, title, true, onButtonClick)), false, onDismiss, k0.h_2.d(368127588, InfoSheetContent(showInfo, viewCount), composerImpl), composerImpl, dirty shl 3 and 112 or 0x36000, 9)
        } else {
            composerImpl.Q()
        }

        val scope: w0_2? = composerImpl.r()
        if (scope != null) {
            // The stored object gets changed, not dirty, so the bits computed in this pass are not
            // carried into it.
            scope.d = ViewAdDialogRestart(showDialog, showInfo, viewCount, onViewAd, onDismiss, changed)
        }
    }

    @JvmStatic
    fun showPurchasesDialog(showDialog: Boolean, purchases: List<SubscriptionPurchase>, onDismiss: () -> Unit, composer: p_2, changed: Int) {
        val composerImpl: u_2 = composer as u_2
        composerImpl.X(-1292615375)

        // showDialog adds 4 or 2 and purchases 32 or 16; the mask 147 covers bits 1, 2, 16 and
        // 128, and only the masked value 146 leads to Q.
        val dirty: Int = (if (composerImpl.g(showDialog)) 4 else 2) or changed or (if (composerImpl.h(purchases)) 32 else 16)
        if (composerImpl.N(dirty and 1, (dirty and 147) != 146)) {
            val supportInfo = composerImpl.j(CompositionLocals.LocalRemoteSettings) as RemoteSettings
            val context = composerImpl.j(AndroidCompositionLocals_androidKt.b) as Context
            val modifier: o0.p_2 = o0.a_2.a(o0.m_2.a, g0_2(1))
            var cached: Any? = composerImpl.K()
            // Unlike in showViewAdDialog, this lambda is built only when K returns o_2.a; a later
            // onDismiss does not replace it.
            if (cached === o_2.a) {
                cached = {
                    onDismiss()
                }

                composerImpl.g0(cached)
            }

            val onDismissRequest = cached as () -> Unit
            // RemoteSettings and Context come from the composition locals read above and go with
            // the list into ScreenLambda kind 0.
            val content: k0.c_2 = k0.h_2.d(204847621, ScreenLambda(purchases, context, supportInfo, 0), composerImpl)
            BottomSheets.BottomSheet(modifier, showDialog, s_2.a, false, onDismissRequest, content, composerImpl, dirty shl 3 and 112 or 0x30180, 8)
        } else {
            composerImpl.Q()
        }

        val scope: w0_2? = composerImpl.r()
        if (scope != null) {
            scope.d = PurchasesDialogRestart(showDialog, purchases, onDismiss, changed)
        }
    }

    @JvmStatic
    fun showInfoDialog(showDialog: Boolean, onDismiss: () -> Unit, composer: p_2, changed: Int) {
        val composerImpl: u_2 = composer as u_2
        composerImpl.X(299814291)

        val dirty: Int = (if (composerImpl.g(showDialog)) 4 else 2) or changed
        // 19 covers bits 1, 2 and 16, and only the masked value 18 leads to Q.
        if (composerImpl.N(dirty and 1, (dirty and 19) != 18)) {
            val modifier: o0.p_2 = o0.a_2.a(o0.m_2.a, g0_2(1))
            var cached: Any? = composerImpl.K()
            if (cached === o_2.a) {
                cached = {
                    onDismiss()
                }

                composerImpl.g0(cached)
            }

            val onDismissRequest = cached as () -> Unit
            BottomSheets.BottomSheet(modifier, showDialog, s_2.a, false, onDismissRequest, composableBlock8, composerImpl, dirty shl 3 and 112 or 0x30180, 8)
        } else {
            composerImpl.Q()
        }

        val scope: w0_2? = composerImpl.r()
        if (scope != null) {
            // FlagActionInvoker kind 0 keeps showDialog, onDismiss and the original changed.
            scope.d = FlagActionInvoker(showDialog, onDismiss, changed, 0)
        }
    }
}
