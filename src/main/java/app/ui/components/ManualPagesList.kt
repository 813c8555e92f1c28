package app.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.pelnelia.manualsapp.R

/** The manual's pages, [pageWidth] wide, with the position ("3 / 6", one-based) over their corner. */
@Composable
fun ManualPagesList(
    modifier: Modifier,
    pageWidth: Dp,
    pageCount: Int,
    state: LazyListState,
    content: LazyListScope.() -> Unit,
) {
    Box(modifier) {
        LazyColumn(Modifier.width(pageWidth).align(Alignment.TopCenter), state = state, content = content)
        Text(
            stringResource(R.string.scroll_position_compact, state.firstVisibleItemIndex + 1, pageCount),
            Modifier.align(Alignment.BottomEnd).padding(8.dp)
                .background(Color(0x99000000), RoundedCornerShape(8.dp)).padding(horizontal = 8.dp, vertical = 2.dp),
            color = Color.White,
        )
    }
}
