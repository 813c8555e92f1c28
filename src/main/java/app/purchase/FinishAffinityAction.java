/*
 * Packs the main activity into a no-argument callback: invoking it calls finishAffinity on that
 * activity, which finishes it and the activities beneath it in the same task, and then returns
 * Unit to satisfy the Function0 contract.
 */
package app.purchase;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import com.pelnelia.manualsapp.ui.activity.main.MainActivity;

public final class FinishAffinityAction implements Function0 {
    public final int kind;
    public final MainActivity activity;

    public FinishAffinityAction(MainActivity mainActivity, int kind) {
        this.kind = kind;
        this.activity = mainActivity;
    }

    @Override
    public final Object invoke() {
        // Cases 0, 1 and the default each make the same finishAffinity call, so the outcome is
        // identical for any kind value the constructor received.
        switch (kind) {
            case 0:
                {
                    activity.finishAffinity();
                    break;
                }
            case 1:
                {
                    activity.finishAffinity();
                    break;
                }
            default:
                {
                    activity.finishAffinity();
                    break;
                }
        }
        return Unit.INSTANCE;
    }
}
