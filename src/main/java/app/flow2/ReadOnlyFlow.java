/*
 * Marker interface that adds nothing to i_2; StateFlowBase extends it.
 */
package app.flow2;

import D9.i_2;

public interface ReadOnlyFlow
extends i_2 {
}
