/*
 * Marker interface with no members of its own that joins e0_2 with StateFlowBase, so one type
 * provides both.
 */
package app.flow2;

import D9.e0_2;

public interface MutableStateFlow extends e0_2, StateFlowBase {
}
