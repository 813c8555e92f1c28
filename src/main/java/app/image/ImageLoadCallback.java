/*
 * Result handler that writes one load outcome into the message and bitmap states, chosen by kind.
 * Kinds 0, 2 and 4 take a Bitmap and clear the message; kinds 1, 3 and 5 take an Exception and
 * clear the bitmap. Any other kind takes a Bitmap and stores a marker object, not a string, in the
 * message state. A result of the wrong type fails with ClassCastException.
 */
package app.image;

import android.graphics.Bitmap;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;


import androidx.compose.runtime.MutableState;

import imageload.BitmapReady;

import imageload.BitmapRecycled;

public final class ImageLoadCallback implements Function1 {
    public final int kind;
    public final MutableState messageState;
    public final MutableState bitmapState;

    public ImageLoadCallback(MutableState messageState, MutableState bitmapState, int kind) {
        this.kind = kind;
        this.messageState = messageState;
        this.bitmapState = bitmapState;
    }

    @Override
    public final Object invoke(Object result) {
        MutableState target;
        Object newValue;
        switch (this.kind) {
            case 0:
                Bitmap bitmap = (Bitmap) result;
                this.messageState.setValue("");
                this.bitmapState.setValue(bitmap);
                return Unit.INSTANCE;
            case 1:
                // An exception without a message still shows text, so the message state never
                // receives null here.
                String message = ((Exception) result).getMessage();
                if (message == null) {
                    message = "Unknown error";
                }
                this.messageState.setValue(message);
                this.bitmapState.setValue(null);
                return Unit.INSTANCE;
            case 2:
                Bitmap bitmap2 = (Bitmap) result;
                this.messageState.setValue("");
                this.bitmapState.setValue(bitmap2);
                return Unit.INSTANCE;
            case 3:
                String message2 = ((Exception) result).getMessage();
                if (message2 == null) {
                    message2 = "Unknown error";
                }
                this.messageState.setValue(message2);
                this.bitmapState.setValue(null);
                return Unit.INSTANCE;
            case 4:
                Bitmap bitmap3 = (Bitmap) result;
                this.messageState.setValue("");
                this.bitmapState.setValue(bitmap3);
                return Unit.INSTANCE;
            case 5:
                String message3 = ((Exception) result).getMessage();
                if (message3 == null) {
                    message3 = "Unknown error";
                }
                this.messageState.setValue(message3);
                this.bitmapState.setValue(null);
                return Unit.INSTANCE;
            // A recycled bitmap is never stored: the bitmap state is cleared and BitmapRecycled
            // shown; otherwise the bitmap is stored before BitmapReady is set.
            default:
                Bitmap bitmap4 = (Bitmap) result;
                if (bitmap4.isRecycled()) {
                    this.messageState.setValue(BitmapRecycled.INSTANCE);
                    target = this.bitmapState;
                    newValue = null;
                } else {
                    this.bitmapState.setValue(bitmap4);
                    target = this.messageState;
                    newValue = BitmapReady.INSTANCE;
                }
                // Shared final write: bitmapState to null in the recycled case, messageState to
                // BitmapReady otherwise.
                target.setValue(newValue);
                return Unit.INSTANCE;
        }
    }
}
