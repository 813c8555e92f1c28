/*
 * Joins ReadOnlyFlow with j and adds compareAndSet, which takes a single Object.
 */
package app.flow2;

import D9.j;

public interface StateFlowBase extends ReadOnlyFlow, j {
    public boolean compareAndSet(Object value);
}
