/*
 * Follows one selected pointer through successive pointer events, reading each event first on the
 * main pass and then on the final pass. It reports through shared refs: selectedRef holds the
 * tracked pointer, lastRef holds its latest change, and changed is set when an event of type 2
 * arrives. selectedRef must hold a non-null change before the call.
 */
package app.flow

import foundation.isPointerUp
import kotlin.jvm.internal.Ref
import pointer.EventPass
import pointer.PointerChange
import pointer.PointerHandlerScope
import pointer.isOutOfBounds
import pointer.isReleased
import pointer.samePointerId

/**
 * Tracks the selected pointer until all pointers are released, a change is consumed
 * or out of bounds, or the selected pointer goes up with no other pointer pressed.
 */
suspend fun runTrackerLoop(
    scope: PointerHandlerScope,
    changed: Ref.BooleanRef,
    selectedRef: Ref.ObjectRef<PointerChange?>,
    lastRef: Ref.ObjectRef<PointerChange?>,
) {
    var done = false
    while (!done) {
        val event = scope.awaitEvent(EventPass.Main)
        val changes = event.changes
        var i = 0
        // Sets done only when every change is released; an empty change list counts as all
        // released.
        while (true) {
            if (i >= changes.size) {
                done = true
                break
            }
            if (!isReleased(changes[i])) break
            i++
        }
        val endedByChange = done || changes.any { it.isConsumed() || isOutOfBounds(it, scope.node.size, scope.touchPadding()) }
        if (event.type == 2) {
            changed.element = true
            done = true
        }
        // The final-pass event is awaited after the main-pass one, and a consumed change in it
        // also ends tracking.
        val final = scope.awaitEvent(EventPass.Final)
        val anyConsumed = final.changes.any { it.isConsumed() }
        done = done || endedByChange || anyConsumed
        val current = selectedRef.element!!
        // When the tracked pointer lifts, tracking moves to the first pressed change. The refs are
        // updated even on the event that ends the loop.
        if (isPointerUp(event, current.id)) {
            val newItem = changes.firstOrNull { it.pressed }
            if (newItem == null) {
                done = true
            } else {
                selectedRef.element = newItem
                lastRef.element = newItem
            }
        } else {
            lastRef.element = changes.find { samePointerId(it.id, selectedRef.element!!.id) }
        }
    }
}
