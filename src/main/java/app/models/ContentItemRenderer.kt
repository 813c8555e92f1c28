/*
 * Supplies the lazy-list item that shows reading progress, wiring a remembered click handler into
 * the progress row.
 */
package app.models

import android.content.Context
import app.billing2.Product
import app.store.ProductClickAction
import app.store.StoreSectionAction
import app.analytics.AnalyticsLogger
import app.ui.ItemClickAction
import app.ui.components.OptionItem
import app.ui.components.ProgressItem
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.Composable
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.runtime.remember
import androidx.compose.foundation.layout.height

/**
 * Returns a composable item lambda rather than drawing directly, so state.progress is read each
 * time that item composes.
 */
fun ProgressItemContent(
    state: ReaderState,
    analytics: AnalyticsLogger,
    dialogState: MutableState<Boolean>,
    onAction: (Boolean) -> Unit
): @Composable LazyItemScope.() -> Unit = {
    val progress = state.progress
    val onClick = remember(analytics, dialogState, onAction) {
        // Remembered on analytics, dialogState and onAction, so the handler is rebuilt only when
        // one of those changes.
        ItemClickAction(analytics, onAction, dialogState, 6)
    }
    ProgressItem(progress, onClick)
}
