package app.dispatch;

import android.support.v4.media.session.a_2;

import app.sensor.SensorController;

import kotlin.Unit;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import androidx.compose.ui.Modifier;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

/**
 * Lambda that delegates its {@code compose} body to one of two top-level
 * compose functions, depending on which constructor was used:
 *
 * <ul>
 *   <li>kind 0 (three {@code Function0} callbacks, int / boolean flags) →
 *       {@link a_2#a}.</li>
 *   <li>kind 1 ({@code Modifier}, {@code String}) →
 *       {@link SensorController#apply}.</li>
 * </ul>
 */
public final class DualActionLambda implements Function2 {

    public final int count;
    public final int level;
    // kind 1's change flags
    public final int index;

    // Captured by both variants
    public final Object label;       // Function0 (kind0) | String (kind1)
    public final Object arg;         // Function0 (kind0) | Modifier (kind1)
    public final Function0 callback;
    public final boolean flag;

    // Selects the variant.
    public final int kind;

    /** kind 0: {@link a_2#a}. */
    public DualActionLambda(
            boolean flag,
            int count,
            Function0 callback,
            Function0 arg,
            Function0 label,
            int level) {
        // The constructor arguments come in a different order from kind 1's, which is how the two
        // overloads are told apart.
        this.kind = 0;
        this.index = 0;
        this.flag = flag;
        this.count = count;
        this.callback = callback;
        this.arg = arg;
        this.label = label;
        this.level = level;
    }

    /** kind 1: {@link SensorController#apply}; {@code index} holds the caller's change flags. */
    public DualActionLambda(
            int count,
            int index,
            int level,
            String label,
            Modifier arg,
            Function0 callback,
            boolean flag) {
        // count, level, flag and callback reuse the same fields as kind 0.
        this.kind = 1;
        this.index = index;
        this.arg = arg;
        this.flag = flag;
        this.count = count;
        this.label = label;
        this.callback = callback;
        this.level = level;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        Composer c = (Composer) composer;
        ((Integer) changed).intValue();
        // Any kind other than 0 takes the kind 1 branch. The casts of label and arg rely on the
        // constructor that set kind.
        switch (kind) {
            case 0: {
                // Kind 0 treats its captured level as change flags and sets bit 0 to force
                // recomposition.
                int mask = RecomposeScopeImplKt.updateChangedFlags(level | 1);
                a_2.a(
                        this.flag,
                        count,
                        callback,
                        (Function0) this.arg,
                        (Function0) this.label,
                        c,
                        mask);
                break;
            }
            default: {
                // Kind 1 passes its captured change flags with the force bit as the mask. The mask
                // goes second, and level is passed separately as an ordinary argument.
                int mask = RecomposeScopeImplKt.updateChangedFlags(index | 1);
                SensorController.apply(
                        count,
                        mask,
                        level,
                        c,
                        (String) this.label,
                        (Modifier) this.arg,
                        callback,
                        this.flag);
                break;
            }
        }
        return Unit.INSTANCE;
    }
}
