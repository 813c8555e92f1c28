/*
 * Function5 that serves as the body of the two shared k0.c_2 instances in ComposableLambdas. Its
 * Plain (0) and Elevated (1) branches run the same steps. They work out Compose change flags for
 * the menu, request and action arguments, ask ComposerImpl.N whether to go on, and then either
 * call ComposableRenderers.renderGroup with the masked flags or call Q. As a result $kind makes no
 * difference to what gets rendered.
 */
package app.textselection;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerImpl;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function5;

public final class ComposableWrapper implements Function5 {
    public final int $kind;
    public static final ComposableWrapper Plain = new ComposableWrapper(0);
    public static final ComposableWrapper Elevated = new ComposableWrapper(1);

    public ComposableWrapper(int kind) {
        this.$kind = kind;
    }

    @Override
    public final Object invoke(Object obj, Object obj2, Object obj3, Object obj4, Object obj5) {
        switch (this.$kind) {
            case 0: {
                O.g_2 menu = (O.g_2) obj;
                S.e_2 request = (S.e_2) obj2;
                Function0 action = (Function0) obj3;
                Composer composer = (Composer) obj4;
                int intValue = ((Number) obj5).intValue();
                // Compose change flags for the three parameters.
                int flags;
                // The menu's bits (mask 6) come from the caller when either of them is set. Only
                // when both are clear is the composer asked, with changed() if bit 3 is clear and
                // changedInstance() if it is set. A change adds 4 and no change adds 2; for
                // example, an input of 0 with a changed menu gives 4.
                if ((intValue & 6) == 0) {
                    flags = (((intValue & 8) == 0 ? ((ComposerImpl) composer).changed(menu) : ((ComposerImpl) composer).changedInstance(menu)) ? 4 : 2) | intValue;
                } else {
                    flags = intValue;
                }
                // The request follows the same rule on mask 0x30, with bit 6 (0x40) choosing the
                // comparison. A change adds 32 and no change adds 16.
                if ((intValue & 0x30) == 0) {
                    flags |= ((intValue & 0x40) == 0 ? ((ComposerImpl) composer).changed(request) : ((ComposerImpl) composer).changedInstance(request)) ? 32 : 16;
                }
                // The action is always compared with changedInstance. A change adds 256 and no
                // change adds 128.
                if ((intValue & 0x180) == 0) {
                    flags |= ((ComposerImpl) composer).changedInstance(action) ? 256 : 128;
                }
                // 0x493 keeps bits 0, 1, 4, 7 and 10, and 1170 is 0x492. So changed is false only
                // when all three slots read unchanged, bit 0 is clear and bit 10 came from the
                // caller. For example 1024|2|16|128 = 1170 gives false, while 146 without bit 10
                // gives true.
                boolean changed = (flags & 0x493) != 1170;
                int skipBit = flags & 1;
                ComposerImpl impl = (ComposerImpl) composer;
                // renderGroup runs only when N returns true for this bit and flag; otherwise Q is
                // called and nothing is rendered.
                if (impl.N(skipBit, changed)) {
                    // flags & 0x3fe keeps bits 1 to 9 and clears bits 0 and 10; for example 1170 &
                    // 0x3fe = 146. Casting menu to S.b_2 throws ClassCastException if the O.g_2
                    // passed in is not an S.b_2.
                    ComposableRenderers.renderGroup((S.b_2) menu, request, action, impl, flags & 0x3fe);
                } else {
                    impl.Q();
                }
                return Unit.INSTANCE;
            }
            // Every $kind other than 0, including 1 for Elevated, lands here and repeats the case
            // 0 steps exactly.
            default: {
                O.g_2 menu2 = (O.g_2) obj;
                S.e_2 request2 = (S.e_2) obj2;
                Function0 action2 = (Function0) obj3;
                Composer composer2 = (Composer) obj4;
                int intValue2 = ((Number) obj5).intValue();
                int flags2;
                if ((intValue2 & 6) == 0) {
                    flags2 = (((intValue2 & 8) == 0 ? ((ComposerImpl) composer2).changed(menu2) : ((ComposerImpl) composer2).changedInstance(menu2)) ? 4 : 2) | intValue2;
                } else {
                    flags2 = intValue2;
                }
                if ((intValue2 & 0x30) == 0) {
                    flags2 |= ((intValue2 & 0x40) == 0 ? ((ComposerImpl) composer2).changed(request2) : ((ComposerImpl) composer2).changedInstance(request2)) ? 32 : 16;
                }
                if ((intValue2 & 0x180) == 0) {
                    flags2 |= ((ComposerImpl) composer2).changedInstance(action2) ? 256 : 128;
                }
                boolean changed2 = (flags2 & 0x493) != 1170;
                int skipBit2 = flags2 & 1;
                ComposerImpl impl2 = (ComposerImpl) composer2;
                if (impl2.N(skipBit2, changed2)) {
                    ComposableRenderers.renderGroup((S.b_2) menu2, request2, action2, impl2, flags2 & 0x3fe);
                } else {
                    impl2.Q();
                }
                return Unit.INSTANCE;
            }
        }
    }
}
