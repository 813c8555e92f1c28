/*
 * Draws one page of a manual in a lazy list. It reads the shared states during composition, so
 * changes to bookmarks, page size, image quality or translation settings recompose the page.
 */
package app.manual.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.unit.Dp
import app.ui.theme.PageBackground
import com.pelnelia.manualsapp.data.remote.database.catalog.models.Manual

class PageItem(
    private val manual: Manual,
    private val bookmarkedPages: State<Set<Int>>,
    private val pageSize: State<Dp>,
    private val viewState: MutableState<ViewerViewState>,
    private val showTranslation: MutableState<Boolean>,
    private val languageCode: MutableState<String?>,
) {
    @Composable
    operator fun invoke(
        scope: LazyItemScope,
        index: Int
    ) {
        // A page is bookmarked when its zero-based index is in the shared set.
        val isBookmarked = bookmarkedPages.value.contains(index)

        PageImage(
            modifier = Modifier
                .fillMaxWidth()
                .defaultMinSize(minWidth = Dp.Unspecified, minHeight = pageSize.value)
                .background(PageBackground, RectangleShape),
            pageIndex = index,
            imageUrl = manual.path + "img/" + index + ".webp",
            imageQuality = viewState.value.imageQuality,
            translatorTextSize = viewState.value.translatorTextSize,
            showTranslation = showTranslation.value,
            languageCode = languageCode.value,
            isBookmarked = isBookmarked,
        )
    }
}
