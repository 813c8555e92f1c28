/*
 * Measures and draws a painter inside a layout node. Measurement and intrinsic queries go through
 * calculateScaledSize, which turns the incoming constraints into ones sized for the painter,
 * scaling its intrinsic size by contentScale when needsIntrinsicSize holds. Drawing repeats the
 * scaling against the canvas size, aligns the result, translates the canvas, lets the painter draw
 * and then draws the content on top. Sizes travel as packed longs, with the width's float bits in
 * the high 32 bits and the height's in the low 32 bits.
 */
package painter;

import layout.MeasurableChild;
import layout.MeasureOutcome;
import layout.MeasuringScope;
import layout.PlaceChildAction;
import layout.PlaceableChild;
import layout.ScaleFactors;
import layout.ScaleMode;

import node.DrawingNode;
import node.IntrinsicScope;
import node.MeasuringNode;
import node.NodeDrawScope;

import canvas.CanvasScope;

import app.util.EmptyMap;

import geometry.SizeValues;

import graphics.ColorFilterValue;

import metrics.ConstraintsFactory;
import metrics.ConstraintsValues;

import painting.BasePainter;

import transform.CanvasTransform;

import ui.ContentAlignment;
import ui.ModifierNode;

/**
 * Modifier to draw [painter] inside the modifier's bounds, scaled by [contentScale] and
 * positioned by [alignment].
 *
 * If [sizeToIntrinsics] is true and the [painter] has an intrinsic size, the measured size
 * follows the painter's intrinsic size within the incoming constraints. Otherwise the
 * incoming constraints are used directly.
 */
public final class PainterModifier extends ModifierNode implements MeasuringNode, DrawingNode {
    /**
     * Source of both the intrinsic size checked during measurement and the pixels drawn in draw.
     */
    public BasePainter painter;
    public boolean sizeToIntrinsics;
    public ContentAlignment alignment;
    public ScaleMode contentScale;
    /**
     * alpha and colorFilter are only passed through to painter.draw.
     */
    public float alpha;
    public ColorFilterValue colorFilter;

    @Override
    public final int minIntrinsicWidth(IntrinsicScope scope, MeasurableChild measurable, int height) {
        if (this.needsIntrinsicSize()) {
            // Constraints are built from the given height and scaled for the painter, and the
            // larger of their min width and the child's own answer wins; without intrinsic sizing
            // the child answers alone.
            final long constraints = this.calculateScaledSize(ConstraintsFactory.create(0, height, 7));
            final int layoutWidth = measurable.minIntrinsicWidth(height);
            return Math.max(ConstraintsValues.minWidth(constraints), layoutWidth);
        }
        return measurable.minIntrinsicWidth(height);
    }

    @Override
    public final int maxIntrinsicWidth(IntrinsicScope scope, MeasurableChild measurable, int height) {
        if (this.needsIntrinsicSize()) {
            // Same as minIntrinsicWidth but asks the child for its max intrinsic width.
            final long constraints = this.calculateScaledSize(ConstraintsFactory.create(0, height, 7));
            final int layoutWidth = measurable.maxIntrinsicWidth(height);
            return Math.max(ConstraintsValues.minWidth(constraints), layoutWidth);
        }
        return measurable.maxIntrinsicWidth(height);
    }

    // Checks whether the size is specified and its width is finite.
    public static boolean hasFiniteWidth(long size) {
        // Masking off the sign bit and comparing with 0x7f800000 (2139095040) keeps only finite
        // floats, so infinity and NaN fail. Example: a width of 120f has bits 0x42f00000, which
        // passes.
        return !SizeValues.equal(size, 9205357640488583168L)
                && (Float.floatToRawIntBits(Float.intBitsToFloat((int) (size >> 32))) & 0x7fffffff) < 2139095040;
    }

    // Checks whether the size is specified and its height is finite.
    public static boolean hasFiniteHeight(long size) {
        // Same test applied to the low 32 bits, where the height is stored.
        return !SizeValues.equal(size, 9205357640488583168L)
                && (Float.floatToRawIntBits(Float.intBitsToFloat((int) (size & 0xffffffffL))) & 0x7fffffff) < 2139095040;
    }

    public final long calculateScaledSize(long constraints) {

        final boolean hasBoundedDimens = ConstraintsValues.hasBoundedWidth(constraints)
                && ConstraintsValues.hasBoundedHeight(constraints);
        final boolean hasFixedDimens = ConstraintsValues.hasFixedWidth(constraints) && ConstraintsValues.hasFixedHeight(constraints);

        // Parses as (!needsIntrinsicSize() && bounded) || fixed, so constraints fixed in both axes
        // skip the painter even when intrinsic sizing is on. The early copy is built from the max
        // width and max height.
        if (!this.needsIntrinsicSize() && hasBoundedDimens || hasFixedDimens) {
            return ConstraintsValues.copy(constraints, ConstraintsValues.maxWidth(constraints), 0, ConstraintsValues.maxHeight(constraints), 0, 10);
        }
        final long intrinsicSize = this.painter.intrinsicSize();
        // An infinite, NaN or unspecified intrinsic dimension falls back to the constraint's
        // minimum on that axis.
        final int width = hasFiniteWidth(intrinsicSize) ? Math.round(Float.intBitsToFloat((int) (intrinsicSize >> 32))) : ConstraintsValues.minWidth(constraints);
        final int height = hasFiniteHeight(intrinsicSize) ? Math.round(Float.intBitsToFloat((int) (intrinsicSize & 0xffffffffL))) : ConstraintsValues.minHeight(constraints);
        // Example: an intrinsic size of 100x50 with width allowed 0..80 and height allowed 0..200
        // clamps to 80x50.
        final int constrainedWidth = ConstraintsFactory.constrainWidth(width, constraints);
        final int constrainedHeight = ConstraintsFactory.constrainHeight(height, constraints);
        // The clamped ints are stored as floats and packed, width high and height low.
        final long widthBits = Float.floatToRawIntBits(constrainedWidth);
        long scaledSize = Float.floatToRawIntBits(constrainedHeight) & 0xffffffffL | widthBits << 32;
        if (this.needsIntrinsicSize()) {
            // The source size is the painter's own dimension where finite, otherwise the clamped
            // destination dimension; in the example it stays 100x50 against a destination of
            // 80x50, and contentScale decides the factor.
            final float srcWidth = !hasFiniteWidth(this.painter.intrinsicSize())
                    ? Float.intBitsToFloat((int) (scaledSize >> 32))
                    : Float.intBitsToFloat((int) (this.painter.intrinsicSize() >> 32));
            final float srcHeight = !hasFiniteHeight(this.painter.intrinsicSize())
                    ? Float.intBitsToFloat((int) (scaledSize & 0xffffffffL))
                    : Float.intBitsToFloat((int) (this.painter.intrinsicSize() & 0xffffffffL));
            final long srcSize = (long) Float.floatToRawIntBits(srcWidth) << 32 | Float.floatToRawIntBits(srcHeight) & 0xffffffffL;
            // A zero destination width or height sets the size to 0 and skips computeScaleFactor.
            if (Float.intBitsToFloat((int) (scaledSize >> 32)) == 0.0F || Float.intBitsToFloat((int) (scaledSize & 0xffffffffL)) == 0.0F) {
                scaledSize = 0L;
            }
            else {
                scaledSize = ScaleFactors.scale(srcSize, this.contentScale.computeScaleFactor(srcSize, scaledSize));
            }
        }
        // The scaled floats are rounded and clamped again, since scaling can leave the allowed
        // range; they go in the same slots the early return fills with the max sizes.
        return ConstraintsValues.copy(constraints, ConstraintsFactory.constrainWidth(Math.round(Float.intBitsToFloat((int) (scaledSize >> 32))), constraints), 0,
                ConstraintsFactory.constrainHeight(Math.round(Float.intBitsToFloat((int) (scaledSize & 0xffffffffL))), constraints), 0, 10);
    }

    /**
     * Returns whether the provided painter uses intrinsic size or not
     */
    public final boolean needsIntrinsicSize() {
        // Needs both sizeToIntrinsics and a painter size other than the unspecified value; a size
        // with infinite dimensions still counts here.
        return this.sizeToIntrinsics && this.painter.intrinsicSize() != 9205357640488583168L;
    }

    @Override
    public final MeasureOutcome measure(MeasuringScope scope, MeasurableChild measurable, long constraints) {
        // The child is measured with the painter-adjusted constraints, and the layout takes the
        // child's resulting size.
        final PlaceableChild placeable = measurable.measure(this.calculateScaledSize(constraints));
        return scope.layout(placeable.width, placeable.height, EmptyMap.INSTANCE, new PlaceChildAction(placeable, 3));
    }

    @Override
    public final int minIntrinsicHeight(IntrinsicScope scope, MeasurableChild measurable, int width) {
        if (this.needsIntrinsicSize()) {
            // Height counterpart of minIntrinsicWidth, with the constraints built from the given
            // width.
            final long constraints = this.calculateScaledSize(ConstraintsFactory.create(width, 0, 13));
            final int layoutHeight = measurable.minIntrinsicHeight(width);
            return Math.max(ConstraintsValues.minHeight(constraints), layoutHeight);
        }
        return measurable.minIntrinsicHeight(width);
    }

    @Override
    public final void draw(NodeDrawScope scope) {
        final CanvasScope canvas = scope.canvasScope;
        final long intrinsicSize = this.painter.intrinsicSize();
        // Each source dimension falls back to the canvas dimension when the painter's is not
        // finite.
        final float srcWidth = hasFiniteWidth(intrinsicSize) ? Float.intBitsToFloat((int) (intrinsicSize >> 32))
                : Float.intBitsToFloat((int) (canvas.getSize() >> 32));
        final float srcHeight = hasFiniteHeight(intrinsicSize) ? Float.intBitsToFloat((int) (intrinsicSize & 0xffffffffL))
                : Float.intBitsToFloat((int) (canvas.getSize() & 0xffffffffL));
        final long srcSize = (long) Float.floatToRawIntBits(srcWidth) << 32 | Float.floatToRawIntBits(srcHeight) & 0xffffffffL;
        long scaledSize;
        // A zero canvas dimension yields size 0, and no scale factor is computed.
        if (Float.intBitsToFloat((int) (canvas.getSize() >> 32)) == 0.0F
                || Float.intBitsToFloat((int) (canvas.getSize() & 0xffffffffL)) == 0.0F) {
            scaledSize = 0L;
        }
        else {
            scaledSize = ScaleFactors.scale(srcSize, this.contentScale.computeScaleFactor(srcSize, canvas.getSize()));
        }

        // Alignment works on integer sizes: both the scaled size and the canvas size are rounded
        // and packed with x high and y low, and the returned offset unpacks the same way.
        long offset = this.alignment.align((long) Math.round(Float.intBitsToFloat((int) (scaledSize >> 32))) << 32 | Math.round(Float.intBitsToFloat((int) (scaledSize & 0xffffffffL))) & 0xffffffffL,
                (long) Math.round(Float.intBitsToFloat((int) (canvas.getSize() >> 32))) << 32 | Math.round(Float.intBitsToFloat((int) (canvas.getSize() & 0xffffffffL))) & 0xffffffffL,
                scope.getLayoutDirection());
        final float dx = (int) (offset >> 32);
        final float dy = (int) (offset & 0xffffffffL);
        ((CanvasTransform) canvas.drawContext.transform).translate(dx, dy);
        // The translation is undone in finally, so drawContent and any later drawing start from
        // the untranslated canvas even if painter.draw throws.
        try {
            this.painter.draw(scope, scaledSize, this.alpha, this.colorFilter);
        }
        finally {
            ((CanvasTransform) canvas.drawContext.transform).translate(-dx, -dy);
        }
        // Content is drawn after the painter, so it sits on top.
        scope.drawContent();
    }

    @Override
    public final String toString() {
        return "PainterModifier(painter=" + this.painter + ", sizeToIntrinsics=" + this.sizeToIntrinsics + ", alignment=" + this.alignment + ", alpha=" + this.alpha + ", colorFilter=" + this.colorFilter + ')';
    }

    @Override
    public final int maxIntrinsicHeight(IntrinsicScope scope, MeasurableChild measurable, int width) {
        if (this.needsIntrinsicSize()) {
            // Same as minIntrinsicHeight but with the child's max intrinsic height.
            final long constraints = this.calculateScaledSize(ConstraintsFactory.create(width, 0, 13));
            final int layoutHeight = measurable.maxIntrinsicHeight(width);
            return Math.max(ConstraintsValues.minHeight(constraints), layoutHeight);
        }
        return measurable.maxIntrinsicHeight(width);
    }

    @Override
    public final boolean shouldAutoInvalidate() {
        return false;
    }

}
