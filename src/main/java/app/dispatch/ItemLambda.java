/*
 * Re-runs the image card composable with the values captured at construction: invoke casts its
 * first argument to a Composer and forwards the six stored card arguments plus a mask built from
 * the stored code, so every call renders with the same inputs.
 */
package app.dispatch;

import app.catalog.ManualSummary;

import app.widgets.ComposeHelpersKt;

import kotlin.Unit;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import kotlin.jvm.functions.Function2;

/**
 * Lambda implementation that delegates its {@code compose} body to
 * {@link ComposeHelpersKt#ImageCard}.
 */
public final class ItemLambda implements Function2 {

    public final ManualSummary item;
    public final String title;
    public final float rating;
    public final String subtitle;
    public final int count;
    public final boolean visible;
    public final int code;

    public ItemLambda(
            ManualSummary item,
            String title,
            float rating,
            String subtitle,
            int count,
            boolean visible,
            int code) {
        this.item = item;
        this.title = title;
        this.rating = rating;
        this.subtitle = subtitle;
        this.count = count;
        this.visible = visible;
        this.code = code;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        Composer c = (Composer) composer;
        ((Integer) changed).intValue();
        // Bit 0 is set on the captured code before updateChangedFlags runs, so the card recomposes
        // rather than being skipped. For example, a stored code of 6 becomes 7.
        int mask = RecomposeScopeImplKt.updateChangedFlags(this.code | 1);
        ComposeHelpersKt.ImageCard(
                this.item, this.title, this.rating, this.subtitle, this.count, this.visible, c, mask);
        return Unit.INSTANCE;
    }
}
