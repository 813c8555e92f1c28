/*
 * Holds the twelve arguments of a manual card call and replays them on each invocation. invoke
 * casts its first argument to a Composer and passes the stored values to AppHelpersKt.ManualCard
 * in the order the constructor received them. Unlike the other card lambdas in this package, the
 * mask comes from a constant rather than from a captured flags field.
 */
package app.dispatch;

import app.core.AppHelpersKt;

import kotlin.Unit;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import com.pelnelia.manualsapp.data.remote.database.catalog.models.Manual;

import androidx.compose.ui.Modifier;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

/**
 * Lambda implementation that delegates its {@code compose} body to
 * {@link AppHelpersKt#ManualCard}.
 */
public final class ManualItemLambda implements Function2 {

    /**
     * Passed as the card's Modifier argument.
     */
    public final Modifier modifier;
    public final boolean isLoading;
    public final boolean isEnabled;
    /**
     * width, height and elevation are passed through as raw floats; this class applies no scaling
     * or bounds to them.
     */
    public final float width;
    public final float height;
    public final float elevation;
    public final Manual manual;
    public final String title;
    public final boolean showHeader;
    public final boolean showFooter;
    public final boolean showDivider;
    public final Function0 onClick;

    // The trailing `flags` argument is not stored.
    public ManualItemLambda(
            Modifier modifier,
            boolean isLoading,
            boolean isEnabled,
            float width,
            float height,
            float elevation,
            Manual manual,
            String title,
            boolean showHeader,
            boolean showFooter,
            boolean showDivider,
            Function0 onClick,
            int flags) {
        this.modifier = modifier;
        this.isLoading = isLoading;
        this.isEnabled = isEnabled;
        this.width = width;
        this.height = height;
        this.elevation = elevation;
        this.manual = manual;
        this.title = title;
        this.showHeader = showHeader;
        this.showFooter = showFooter;
        this.showDivider = showDivider;
        // onClick is stored as given and never invoked here; it is only handed on to the card.
        this.onClick = onClick;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        Composer c = (Composer) composer;
        ((Integer) changed).intValue();
        // The mask is built from 1 alone, so only bit 0 is set and the flags given to the
        // constructor play no part. updateChangedFlags(1) therefore yields the same value on every
        // call.
        int mask = RecomposeScopeImplKt.updateChangedFlags(1);
        AppHelpersKt.ManualCard(
                modifier,
                isLoading,
                this.isEnabled,
                this.width,
                this.height,
                this.elevation,
                manual,
                title,
                this.showHeader,
                this.showFooter,
                this.showDivider,
                onClick,
                c,
                mask);
        return Unit.INSTANCE;
    }
}
