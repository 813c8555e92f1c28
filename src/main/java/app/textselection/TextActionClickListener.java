/*
 * Menu-item click listener with two modes chosen by $kind. Kind 0 treats this$0 as an O.d_2 and
 * calls its field d with the data of a DragPayload. Any other kind builds a PendingIntent from the
 * intent of a TextClassification and sends it. Both modes return true, and any Throwable raised
 * inside is rethrown unchanged through sneakyThrow.
 */
package app.textselection;

import C1.n0_2;

import android.app.ActivityOptions;
import android.app.PendingIntent;
import android.content.Context;
import android.os.Build;
import android.util.Log;
import android.view.MenuItem;
import android.view.textclassifier.TextClassification;

public final class TextActionClickListener implements MenuItem.OnMenuItemClickListener {
    public final int $kind;
    public final Object this$0;
    public final Object this$1;

    public TextActionClickListener(int kind, Object first, Object second) {
        this.$kind = kind;
        this.this$0 = first;
        this.this$1 = second;
    }

    @Override
    public final boolean onMenuItemClick(MenuItem menuItem) {
        try {
            switch (this.$kind) {
                case 0: {
                    O.d_2 item = (O.d_2) this.this$0;
                    DragPayload dragPayload = (DragPayload) this.this$1;
                    item.d.invoke(dragPayload.data);
                    return true;
                }
                default: {
                    Context context = (Context) this.this$0;
                    TextClassification classification = (TextClassification) this.this$1;
                    String text = classification.getText();
                    // The request code is the hash of the text, or 0 when getText() is null, so
                    // texts with different hashes get separate PendingIntents.
                    PendingIntent activity = PendingIntent.getActivity(context, text != null ? text.hashCode() : 0,
                            classification.getIntent(), 201326592);
                    // On API 34 and above, the intent is sent with options from n0_2.c and a
                    // CanceledException is only logged. Below 34, the plain send() is used and a
                    // CanceledException reaches the outer catch, which rethrows it.
                    if (Build.VERSION.SDK_INT >= 34) {
                        try {
                            activity.send(n0_2.c(ActivityOptions.makeBasic()).toBundle());
                        } catch (PendingIntent.CanceledException e2) {
                            Log.e("TextClassification", "error sending pendingIntent: " + activity + " error: " + e2);
                        }
                    } else {
                        activity.send();
                    }
                    return true;
                }
            }
        } catch (Throwable throwable) {
            // sneakyThrow always throws, so this throw statement is never reached.
            throw sneakyThrow(throwable);
        }
    }

    // Rethrows a checked exception without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // T is erased at run time, so the cast never fails and checked exceptions pass through
        // without being wrapped.
        throw (T) thrown;
    }
}
