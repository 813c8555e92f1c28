package app.image;

import app.cbor.CborByteWriter;

import b9.B_2;

import c0.d0_2;

import c0.i0_2;

import java.util.List;

/**
 * Mode 0 steps back and any other mode steps forward, both wrapping at the ends. An empty list
 * does nothing. With 3 items, back from 0 gives 2 and forward from 2 gives 0.
 */
public final class ItemCycler implements p9.a_2 {
    public final int mode;
    public final p9.f_2 onSelected;
    public final d0_2 itemsState;
    public final i0_2 indexState;
    public final d0_2 labelState;

    public ItemCycler(p9.f_2 onSelected, d0_2 itemsState, i0_2 indexState, d0_2 labelState, int mode) {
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
                    if (this.indexState.e() > 0) {
                        CborByteWriter.setInt(this.indexState, this.indexState.e() - 1);
                        // The index is read again after it is set, so the item passed matches the
                        // new index. The callback gets the label, the item and the whole list.
                        this.onSelected.invoke((String) this.labelState.getValue(), ((List) this.itemsState.getValue()).get(this.indexState.e()), (List) this.itemsState.getValue());
                    } else {
                        CborByteWriter.setInt(this.indexState, ((List) this.itemsState.getValue()).size() - 1);
                        this.onSelected.invoke((String) this.labelState.getValue(), ((List) this.itemsState.getValue()).get(this.indexState.e()), (List) this.itemsState.getValue());
                    }
                }
                return B_2.a;
            default:
                // Step forward, wrapping around to the first item.
                if (!((List) this.itemsState.getValue()).isEmpty()) {
                    if (this.indexState.e() < ((List) this.itemsState.getValue()).size() - 1) {
                        CborByteWriter.setInt(this.indexState, this.indexState.e() + 1);
                        this.onSelected.invoke((String) this.labelState.getValue(), ((List) this.itemsState.getValue()).get(this.indexState.e()), (List) this.itemsState.getValue());
                    } else {
                        CborByteWriter.setInt(this.indexState, 0);
                        this.onSelected.invoke((String) this.labelState.getValue(), ((List) this.itemsState.getValue()).get(this.indexState.e()), (List) this.itemsState.getValue());
                    }
                }
                return B_2.a;
        }
    }
}
