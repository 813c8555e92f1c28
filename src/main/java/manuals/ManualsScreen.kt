package manuals

import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import app.locals.LocalAnalyticsLogger
import app.locals.LocalMessageHost
import app.manuals.AppSession
import app.manuals.LocalAppSession
import app.manuals.LocalManualStorage
import app.manuals.ManualStorage
import app.manuals.ManualsContent
import com.pelnelia.manualsapp.ui.navigation.Routes
import listing.ListingType

/**
 * The manuals list that Host opens for a model, a special list, the training links and the
 * user's favourites, history and purchases. A subscription gives access to every manual; the
 * coins buy the others. Ad removal ([hasAdRemoval]) opens no manual: it only takes the ads away,
 * and this list shows none.
 */
@Composable
fun ManualsScreen(
    type: ListingType,
    credits: Int,
    hasAdRemoval: Boolean,
    hasSubscription: Boolean,
    navigate: (Routes) -> Unit,
    back: () -> Unit,
) {
    val hasAccess = hasSubscription
    CompositionLocalProvider(
        LocalAppSession provides AppSession(hasAccess),
        LocalManualStorage provides ManualStorage(LocalMessageHost.current, LocalAnalyticsLogger.current, navigate),
    ) {
        ManualsContent(type, credits, hasAccess, true, navigate, back)
    }
}
