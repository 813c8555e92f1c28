package painter;

import metrics.LayoutDirection;
import metrics.ScreenDensity;

/**
 * Values available while drawing: density, layout direction and size.
 */
public interface LayoutScope {

    /**
     * Density used for drawing
     */
    ScreenDensity getDensity();

    /**
     * Layout direction of the current context
     */
    LayoutDirection getLayoutDirection();

    /**
     * Size available for drawing.
     */
    long getSize();
}
