/*
 * Builds a new f_2 on each call at 1.5 times baseSize; for example, 12f gives f_2(18f).
 */
package app.manual.ui;

import kotlin.jvm.functions.Function0;

import k1.f_2;

public final class ScaledSizeProvider implements Function0 {
    public final float baseSize;

    public ScaledSizeProvider(float baseSize) {
        this.baseSize = baseSize;
    }

    @Override
    public final Object invoke() {
        return new f_2(1.5f * baseSize);
    }
}
