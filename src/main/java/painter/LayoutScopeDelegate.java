/*
 * Exposes the density values of its current scope, which starts as DefaultLayoutScope, and wraps a
 * drawing block in a new DrawOutcome.
 */
package painter;

import draw.DrawOutcome;

import functions.Function1;

import metrics.ScreenDensity;

public final class LayoutScopeDelegate implements ScreenDensity {

    public LayoutScope scope = DefaultLayoutScope.INSTANCE;
    public DrawOutcome builder;

    @Override
    public final float getFontScale() {
        return this.scope.getDensity().getFontScale();
    }

    @Override
    public final float getDensity() {
        return this.scope.getDensity().getDensity();
    }

    public final DrawOutcome newBuilder(Function1 block) {
        DrawOutcome result = new DrawOutcome();
        result.block = block;
        // Only the most recent outcome is kept; each call replaces the previous one.
        this.builder = result;
        return result;
    }

}
