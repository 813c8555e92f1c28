/*
 * Two-argument callback that renders PickerContent with the stored config, scale and callback,
 * passing the given composer and the fixed value c0.b_2.A(3457).
 */
package app.image;

import app.picker.PickerContent;

import b9.B_2;

public final class PickerCallback implements p9.e_2 {
    public final o0.p_2 config;
    public final float scale;
    public final p9.c_2 callback;

    public PickerCallback(o0.p_2 config, float scale, p9.c_2 callback, int kind) {
        this.config = config;
        this.scale = scale;
        this.callback = callback;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        ((Integer) changed).intValue();
        PickerContent.render(this.config, this.scale, this.callback, (c0.p_2) composer, c0.b_2.A(3457));
        return B_2.a;
    }
}
