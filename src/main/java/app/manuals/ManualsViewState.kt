/*
 * An immutable snapshot of the manuals screen, whose defaults show loading with no data and a
 * progress of -1; withProgress copies it with only the progress changed.
 */
package app.manuals

import app.manuals.ui2.ManualEntry as ManualUI
import app.manuals.ui2.ManualsAvailability

data class ManualsViewState(
    val isLoading: Boolean = true,
    val sharedPdfProgress: Int = -1,
    val title: String = "",
    val subTitle: String = "",
    val urlImage: String = "",
    val manualsUI: List<ManualUI> = emptyList(),
    val manualsAvailability: ManualsAvailability = ManualsAvailability(false, false, false, false, false, false),
    val errorMessage: String? = null
) {
    fun withProgress(progress: Int) = copy(sharedPdfProgress = progress)
}
