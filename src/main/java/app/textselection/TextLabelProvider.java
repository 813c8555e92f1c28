/*
 * Composable label getter. Cases 0 to 2 call ComposerImpl.V with a fixed key, read the text, call
 * p(false) and return the String. The default case is a plain composable body that either throws
 * or calls Q.
 */
package app.textselection;

import android.app.RemoteAction;
import android.view.textclassifier.TextClassification;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerImpl;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * Label for a menu item. $kind decides how $mainTextProvider is read: 0 reads field b, 1 the
 * classification label, 2 the remote action title.
 */
public final class TextLabelProvider implements Function2 {
    public final int $kind;
    public final Object $mainTextProvider;

    public TextLabelProvider(Object mainTextProvider, int kind) {
        this.$kind = kind;
        this.$mainTextProvider = mainTextProvider;
    }

    @Override
    public final Object invoke(Object p0, Object p1) {
        switch (this.$kind) {
            case 0: {
                ComposerImpl impl = (ComposerImpl) (Composer) p0;
                impl.V(666084174);
                // The field is returned as it is, so a null b gives a null label.
                String label = ((O.d_2) this.$mainTextProvider).b;
                impl.p(false);
                return label;
            }
            case 1: {
                ComposerImpl impl2 = (ComposerImpl) (Composer) p0;
                impl2.V(950061013);
                // String.valueOf turns a null label into the text "null" instead of failing.
                String label2 = String.valueOf(((TextClassification) this.$mainTextProvider).getLabel());
                impl2.p(false);
                return label2;
            }
            case 2: {
                ComposerImpl impl3 = (ComposerImpl) (Composer) p0;
                impl3.V(-1376593684);
                // Unlike case 1, there is no null guard here: toString() is called directly on the
                // title.
                String label3 = ((RemoteAction) this.$mainTextProvider).getTitle().toString();
                impl3.p(false);
                return label3;
            }
            default: {
                Composer composer = (Composer) p0;
                // Only this branch reads p1, as the changed mask; cases 0 to 2 ignore it.
                int intValue = ((Number) p1).intValue();
                // This is false only when bit 1 is set and bit 0 is clear: 2 gives false, while 0,
                // 1 and 3 give true.
                boolean changed = (intValue & 3) != 2;
                int skipBit = intValue & 1;
                ComposerImpl impl4 = (ComposerImpl) composer;
                if (impl4.N(skipBit, changed)) {
                    // Fails with a NullPointerException when this group is executed.
                    throw null;
                }
                // Reached only when N returns false, because the other path throws.
                impl4.Q();
                return Unit.INSTANCE;
            }
        }
    }
}
