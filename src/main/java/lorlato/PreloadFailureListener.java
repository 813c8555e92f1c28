/*
 * Logs a failed model preload as an error together with its exception, and does nothing else.
 */
package lorlato;

import android.util.Log;

import com.google.android.gms.common.internal.GmsLogger;
import com.google.android.gms.tasks.OnFailureListener;

/**
 * Failure listener for the preload task.
 */
public final class PreloadFailureListener implements OnFailureListener {

   public static final PreloadFailureListener INSTANCE = new PreloadFailureListener();

   @Override
   public final void onFailure(Exception exception) {
      final GmsLogger logger = LorlaToModelBase.LOGGER;
      // Level 6 is Log.ERROR; nothing is logged when that level is disabled.
      if (Log.isLoggable(logger.a, 6)) {
         Log.e("LorlaToBase", logger.d("Error preloading model resource"), exception);
      }
   }

}
