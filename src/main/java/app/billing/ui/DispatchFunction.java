/*
 * Bundles one of ten callbacks into a single Function1, chosen by variant, with two captured
 * objects whose types depend on that variant. Most variants treat the argument as an index into
 * the captured list and pass that element to the target. Two variants handle key events and return
 * whether they consumed them. The rest unregister a review listener or build an m0.b_2 with a
 * fresh id from a shared counter.
 */
package app.billing.ui;

import app.review.ReviewRegistry;

import app.manuals.CatalogValueMapper;

import p9.Function1;

import b9.Unit;

import android.view.InputDevice;
import android.view.KeyEvent;

import java.util.ArrayList;
import java.util.List;

import x.w0_2;

public final class DispatchFunction implements Function1 {
    public final int variant;
    public final Object target;
    public final Object argument;

    public DispatchFunction(int i, Object obj, Object obj2) {
        this.variant = i;
        this.target = obj;
        this.argument = obj2;
    }

    @Override
    public final Object invoke(Object obj) {
        // Each case casts target and argument to the types that variant expects. A
        // DispatchFunction built with the wrong pairing fails with ClassCastException at the first
        // call.
        switch (this.variant) {
            case 0:
                int intValue = ((Number) obj).intValue();
                // The number is an index. Anything outside 0..size-1 throws from List.get before
                // the target runs.
                return ((A9.z_2) this.target).invoke(((List) this.argument).get(intValue));
            case 1: {
                // Back key while a selection is shown clears the selection.
                KeyEvent keyEvent = ((F0.b_2) obj).a;
                boolean handled;
                // Key code 4 is Android's KEYCODE_BACK. Both the Selection state and the event
                // type from F0.c_2.v must match. Any other key, state or type returns false, so
                // the event goes on to other handlers.
                if (((L.T_2) this.target).a() == L.H_2.Selection && keyEvent.getKeyCode() == 4) {
                    int type = F0.c_2.v(keyEvent);
                    handled = true;
                    if (type == 1) {
                        ((W.V_2) this.argument).g(null);
                    } else {
                        handled = false;
                    }
                } else {
                    handled = false;
                }
                return Boolean.valueOf(handled);
            }
            case 2: {
                KeyEvent keyEvent = ((F0.b_2) obj).a;
                t0.i_2 keyHandler = (t0.i_2) this.target;
                InputDevice device = keyEvent.getDevice();
                boolean z = false;
                // Only events from a non-virtual device that reports source 513
                // (InputDevice.SOURCE_DPAD) pass this test. The event itself must not carry source
                // 257 (SOURCE_KEYBOARD), and its F0.c_2.v type must be 2. Otherwise nothing is
                // handled and false is returned.
                if (device != null && device.supportsSource(513) && !device.isVirtual()
                        && F0.c_2.v(keyEvent) == 2 && keyEvent.getSource() != 257) {
                    // Checks run in order against the D-pad key codes 19 to 22 (up, down, left,
                    // right). Each one passes its own direction value to g, and g's result becomes
                    // the return value.
                    if (L.O_2.i(19, keyEvent)) {
                        z = ((t0.j) keyHandler).g(5);
                    } else if (L.O_2.i(20, keyEvent)) {
                        z = ((t0.j) keyHandler).g(6);
                    } else if (L.O_2.i(21, keyEvent)) {
                        z = ((t0.j) keyHandler).g(3);
                    } else if (L.O_2.i(22, keyEvent)) {
                        z = ((t0.j) keyHandler).g(4);
                    } else if (L.O_2.i(23, keyEvent)) {
                        O0.Q0 actionCallback = ((L.T_2) this.argument).c;
                        if (actionCallback != null) {
                            ((O0.u0_2) actionCallback).b();
                        }
                        z = true;
                    }
                }
                return Boolean.valueOf(z);
            }
            case 3:
                int intValue2 = ((Number) obj).intValue();
                return ((A9.z_2) this.target).invoke(((List) this.argument).get(intValue2));
            case 4:
                int intValue3 = ((Number) obj).intValue();
                return ((A9.z_2) this.target).invoke(((List) this.argument).get(intValue3));
            case 5:
                int intValue4 = ((Number) obj).intValue();
                return ((CatalogValueMapper) this.target).invoke(((List) this.argument).get(intValue4));
            case 6: {
                // The cause is not used. Completion, with or without an error, only unregisters
                // the listener.
                Throwable cause = (Throwable) obj;
                ReviewRegistry reviewRegistry = (ReviewRegistry) this.target;
                Object lock = reviewRegistry.lock;
                A9.n_2 listener = (A9.n_2) this.argument;
                // The listener list is guarded by the registry's lock, so removal cannot race with
                // other code that holds that lock.
                synchronized (lock) {
                    ((ArrayList) reviewRegistry.listeners).remove(listener);
                }
                return Unit.INSTANCE;
            }
            case 7: {
                m0.j frame = (m0.j) obj;
                long id;
                // Reading and advancing m0.l.e under m0.l.c gives each call a distinct id. If the
                // counter holds 5, this call takes 5 and leaves 6.
                synchronized (m0.l.c) {
                    id = m0.l.e;
                    m0.l.e = 1 + id;
                }
                return new m0.b_2(id, frame, (Function1) this.target, (Function1) this.argument);
            }
            case 8:
                int intValue5 = ((Number) obj).intValue();
                return ((androidx.navigation.internal.b_2) this.target).invoke(((List) this.argument).get(intValue5));
            default:
                int intValue6 = ((Number) obj).intValue();
                return ((w0_2) this.target).invoke(((List) this.argument).get(intValue6));
        }
    }
}
