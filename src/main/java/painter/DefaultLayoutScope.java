/*
 * Fixed fallback LayoutScope with left-to-right direction, a density whose two values are both 1,
 * and an unspecified size; LayoutScopeDelegate starts from it.
 */
package painter;

import metrics.FixedDensity;
import metrics.LayoutDirection;
import metrics.ScreenDensity;

/**
 * Default implementation of [LayoutScope].
 */

public final class DefaultLayoutScope implements LayoutScope {

    public static final DefaultLayoutScope INSTANCE = new DefaultLayoutScope();
    public static final LayoutDirection layoutDirection = LayoutDirection.Ltr;
    public static final FixedDensity defaultDensity = new FixedDensity(1.0F, 1.0F);

    @Override
    public final ScreenDensity getDensity() {
        return defaultDensity;
    }

    /**
     * Unspecified size.
     */
    @Override
    public final long getSize() {
        // PainterModifier treats this same value as unspecified in hasFiniteWidth, hasFiniteHeight
        // and needsIntrinsicSize.
        return 9205357640488583168L;
    }

    @Override
    public final LayoutDirection getLayoutDirection() {
        return layoutDirection;
    }

}
