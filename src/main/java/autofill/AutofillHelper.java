/*
 * Static helpers that wrap single platform calls used by autofill code: bitmap creation, callback
 * casting, ISO date formatting, UTC offset conversion and marking view data sensitive.
 */
package autofill;

import android.graphics.Bitmap;
import android.graphics.ColorSpace;
import android.view.ViewStructure;
import android.view.autofill.AutofillManager;

import java.time.Instant;
import java.time.LocalDateTime;
import java.time.OffsetDateTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;

public abstract class AutofillHelper {

  public static Bitmap createBitmap(int width, int height,
                                    Bitmap.Config config, ColorSpace cs) {
    // Passes null display metrics and hasAlpha true, so the bitmap takes only the given size,
    // config and color space.
    return Bitmap.createBitmap(null, width, height, config, true, cs);
  }

  public static AutofillManager.AutofillCallback asAutofillCallback(
          Object autofillManagerAutofillCallback) {
    // Unchecked cast; an argument that is not an AutofillCallback throws ClassCastException here.
    return (AutofillManager.AutofillCallback) autofillManagerAutofillCallback;
  }

  public static String formatIsoDate(LocalDateTime dateTime) {
    return dateTime.format(DateTimeFormatter.ISO_LOCAL_DATE);
  }

  public static OffsetDateTime toOffsetUtc(Instant instant) {
    return instant.atOffset(ZoneOffset.UTC);
  }

  public static void markSensitive(ViewStructure structure) {
    structure.setDataIsSensitive(true);
  }
}
