/*
 * Wraps plain lambdas as receiver lambdas for keyboard actions and density-scoped offsets,
 * ignoring the receiver.
 */
package app.models

import androidx.compose.foundation.text.KeyboardActionScope
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.unit.Density

fun ActionAdapter(action: () -> Unit): KeyboardActionScope.() -> Unit =
    {
        action()
    }

fun OffsetProvider(provider: () -> Offset): Density.() -> Offset =
    {
        provider()
    }
