/*
 * Restart lambda that replays one of two composable calls with two captured ints and a long. Kinds
 * 0 and 1 both call ComposableRenderers.renderDelayed with $first, a mask built from $second, and
 * $packedValue. Any other kind calls VisionRenderer.render, which takes its mask from $first
 * instead.
 */
package app.textselection;

import androidx.compose.runtime.Composer;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import lorlato.VisionRenderer;

public final class DelayedRenderer implements Function2 {
    public final int $kind;
    public final long $packedValue;
    public final int $first;
    public final int $second;

    public DelayedRenderer(int first, long packedValue, int second, int kind) {
        this.$kind = kind;
        this.$first = first;
        this.$packedValue = packedValue;
        this.$second = second;
    }

    /**
     * This constructor fixes $kind at 2, so an instance built with it always takes the
     * VisionRenderer branch.
     */
    public DelayedRenderer(int first, long packedValue, int second) {
        this.$kind = 2;
        this.$packedValue = packedValue;
        this.$first = first;
        this.$second = second;
    }

    @Override
    public final Object invoke(Object p0, Object p1) {
        int index = this.$kind;
        Composer composer = (Composer) p0;
        switch (index) {
            case 0:
                // Here $second is the value ORed with 1; for example 4 becomes 5. In the default
                // branch $first plays that role.
                ComposableRenderers.renderDelayed(this.$first, c0.b_2.A(this.$second | 1), this.$packedValue, composer);
                break;
            case 1:
                ComposableRenderers.renderDelayed(this.$first, c0.b_2.A(this.$second | 1), this.$packedValue, composer);
                break;
            default:
                // The argument order differs from renderDelayed: the mask comes first, then
                // $second, then $packedValue and the composer.
                VisionRenderer.render(c0.b_2.A(this.$first | 1), this.$second, this.$packedValue, composer);
                break;
        }
        return Unit.INSTANCE;
    }
}
