package app.manual.ui

import com.pelnelia.manualsapp.data.remote.database.catalog.models.Manual
import java.io.File

/**
 * Immutable snapshot of the viewer screen. Defaults mean loading, with no manual, page 0, text
 * size 14, quality 2 and no translator.
 */
data class ViewerViewState @JvmOverloads constructor(
    val isLoading: Boolean = true,
    val manual: Manual? = null,
    val startPage: Int = 0,
    val translatorTextSize: Float = 14f,
    val imageQuality: Int = 2,
    val translatorAvailable: Boolean = false,
    val searchFile: File? = null,
    val errorMessage: String? = null
)
