/*
 * Zero-argument action that moves the selected position in a list by one step and reports the new
 * selection. Mode 0 steps back and any other mode steps forward, both wrapping at the ends. The
 * new index is written with SearchActions.setPageIndex, then read back from indexState to pick the
 * item passed to onSelected together with the label and the whole list.
 */
package app.image;

import app.search.SearchActions;

import androidx.compose.runtime.MutableIntState;
import androidx.compose.runtime.MutableState;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function3;

import java.util.List;

public final class ItemCycler implements Function0 {
    public final int mode;
    public final Function3 onSelected;
    public final MutableState itemsState;
    public final MutableIntState indexState;
    public final MutableState labelState;

    public ItemCycler(Function3 onSelected, MutableState itemsState, MutableIntState indexState, MutableState labelState, int mode) {
        this.mode = mode;
        this.onSelected = onSelected;
        this.itemsState = itemsState;
        this.indexState = indexState;
        this.labelState = labelState;
    }

    @Override
    public final Object invoke() {
        switch (this.mode) {
            case 0:
                // Step back, wrapping around to the last item.
                if (!((List) this.itemsState.getValue()).isEmpty()) {
                    // An empty list leaves the index unchanged and calls nothing. From index 0 of
                    // a three-item list the index becomes 2.
                    if (this.indexState.getIntValue() > 0) {
                        SearchActions.setPageIndex(this.indexState, this.indexState.getIntValue() - 1);
                        // The item is fetched after setPageIndex, so it reflects the index that
                        // call stored.
                        this.onSelected.invoke((String) this.labelState.getValue(), ((List) this.itemsState.getValue()).get(this.indexState.getIntValue()), (List) this.itemsState.getValue());
                    } else {
                        SearchActions.setPageIndex(this.indexState, ((List) this.itemsState.getValue()).size() - 1);
                        this.onSelected.invoke((String) this.labelState.getValue(), ((List) this.itemsState.getValue()).get(this.indexState.getIntValue()), (List) this.itemsState.getValue());
                    }
                }
                return Unit.INSTANCE;
            default:
                // Step forward, wrapping around to the first item.
                if (!((List) this.itemsState.getValue()).isEmpty()) {
                    // Example: at index 2 of three items the index wraps to 0; at index 1 it
                    // becomes 2.
                    if (this.indexState.getIntValue() < ((List) this.itemsState.getValue()).size() - 1) {
                        SearchActions.setPageIndex(this.indexState, this.indexState.getIntValue() + 1);
                        this.onSelected.invoke((String) this.labelState.getValue(), ((List) this.itemsState.getValue()).get(this.indexState.getIntValue()), (List) this.itemsState.getValue());
                    } else {
                        SearchActions.setPageIndex(this.indexState, 0);
                        this.onSelected.invoke((String) this.labelState.getValue(), ((List) this.itemsState.getValue()).get(this.indexState.getIntValue()), (List) this.itemsState.getValue());
                    }
                }
                return Unit.INSTANCE;
        }
    }
}
