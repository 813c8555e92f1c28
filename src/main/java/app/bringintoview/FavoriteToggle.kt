package app.bringintoview

import android.content.Context
import app.analytics.AnalyticsLogger
import app.cache.MessageHost
import app.manuals.ManualsViewModel
import app.manuals.MessageAction
import app.manuals.addFavorite
import app.manuals.removeFavorite
import app.manuals.ui2.ManualEntry

/** Toggles the favourite state of the entry's manual and tells the user how it went. */
fun toggleFavorite(entry: ManualEntry, analytics: AnalyticsLogger, viewModel: ManualsViewModel, feedback: MessageHost, context: Context) {
    val manual = entry.manual
    val favorite = entry.favorite
    if (favorite != null && favorite.isFavorite) {
        // The event is logged before the view model is asked to change, whatever the outcome.
        analytics.logEvent("remove_from_favorites", manual.fullId, "manuals_screen")
        // Removal passes only the full id, while adding passes the whole manual.
        viewModel.removeFavorite(manual.fullId, MessageAction(feedback, context, 5), MessageAction(feedback, context, 6))
    } else {
        analytics.logEvent("add_to_favorites", manual.fullId, "manuals_screen")
        viewModel.addFavorite(manual, MessageAction(feedback, context, 3), MessageAction(feedback, context, 4))
    }
}
