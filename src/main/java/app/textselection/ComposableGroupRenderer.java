/*
 * Each call passes the captured modifier and content, the Composer and a mask rebuilt from the
 * captured $changed to a composable in StateWrappers, ComposableRenderers or ContentHosts.
 */
package app.textselection;

import androidx.compose.runtime.Composer;

import app.content.ContentHosts;
import app.widgets.StateWrappers;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * Restart lambda. $kind picks which of five composables to call again with the same modifier
 * and content, and every value above 3 means ContentWithProviders.
 */
public final class ComposableGroupRenderer implements Function2 {
    public final int $kind;
    public final o0.p_2 $modifier;
    public final k0.c_2 $content;
    /**
     * The caller's changed mask. Every call sets its lowest bit before putting it through
     * c0.b_2.A; for example 6 becomes 7 and 1 stays 1.
     */
    public final int $changed;

    public ComposableGroupRenderer(o0.p_2 modifier, k0.c_2 content, int changed, int kind) {
        this.$kind = kind;
        this.$modifier = modifier;
        this.$content = content;
        this.$changed = changed;
    }

    @Override
    public final Object invoke(Object p0, Object p1) {
        int index = this.$kind;
        Composer composer = (Composer) p0;
        // Values 0 to 3 each pick one target. Negative values also fall to the default branch and
        // end up in ContentWithProviders.
        switch (index) {
            case 0:
                // The same $changed | 1 input is used in every branch, so only $kind decides which
                // composable runs.
                StateWrappers.renderWithState(this.$modifier, this.$content, composer, c0.b_2.A(this.$changed | 1));
                break;
            case 1:
                StateWrappers.wrapWithState(this.$modifier, this.$content, composer, c0.b_2.A(this.$changed | 1));
                break;
            case 2:
                ComposableRenderers.renderItems(this.$modifier, this.$content, composer, c0.b_2.A(this.$changed | 1));
                break;
            case 3:
                ContentHosts.ContentByState(this.$modifier, this.$content, composer, c0.b_2.A(this.$changed | 1));
                break;
            default:
                ContentHosts.ContentWithProviders(this.$modifier, this.$content, composer, c0.b_2.A(this.$changed | 1));
                break;
        }
        return Unit.INSTANCE;
    }
}
