/*
 * No-op preload step that returns null.
 */
package lorlato;

import com.google.android.gms.common.internal.GmsLogger;

import java.util.concurrent.Callable;

public final class PreloadTask implements Callable {

   public static final PreloadTask INSTANCE = new PreloadTask();

   @Override
   public final Object call() {
      // Reading LOGGER forces LorlaToModelBase to be initialised; the value is unused.
      GmsLogger logger = LorlaToModelBase.LOGGER;
      return null;
   }

}
