/*
 * Wraps a list as an index callback that reads the element at the given number and returns null.
 * Its only observable effect is the exception List.get throws for an index outside 0..size-1.
 */
package app.billing.ui;

import java.util.List;

import p9.Function1;

public final class ListAccessor implements Function1 {
    public final int variant;
    public final List items;

    public ListAccessor(int i, List list) {
        this.variant = i;
        this.items = list;
    }

    @Override
    public final Object invoke(Object obj) {
        // All six variants run the same read, so the variant value does not change the outcome.
        switch (this.variant) {
            case 0:
                int intValue = ((Number) obj).intValue();
                this.items.get(intValue);
                break;
            case 1:
                int intValue2 = ((Number) obj).intValue();
                this.items.get(intValue2);
                break;
            case 2:
                int intValue3 = ((Number) obj).intValue();
                this.items.get(intValue3);
                break;
            case 3:
                int intValue4 = ((Number) obj).intValue();
                this.items.get(intValue4);
                break;
            case 4:
                int intValue5 = ((Number) obj).intValue();
                this.items.get(intValue5);
                break;
            default:
                int intValue6 = ((Number) obj).intValue();
                this.items.get(intValue6);
                break;
        }
        // The fetched element is discarded. Callers always receive null, whatever the list holds.
        return null;
    }
}
