/*
 * Holds every argument of one call to a_2.b and, when invoked with a Composer, passes them back to
 * a_2.b unchanged, so the call can be repeated later with the same inputs. Only the composer and
 * the changed flags come from the invocation; the second argument is checked but its value is not
 * used.
 */
package imageload;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.layout.ContentScale;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/** Restart of the remote image composable: calls it again with the same arguments. */

public final class ActionInvoker implements Function2 {

   public final Modifier modifier;
   public final Modifier imageModifier;
   public final long color;
   public final ContentScale contentScale;
   public final String url;
   public final String contentDescription;
   public final int width;
   public final int height;
   public final boolean skipLoading;
   public final boolean loadingEnabled;
   /**
    * Changed-flags bitmask from the original call; invoke adjusts it rather than passing it
    * straight through.
    */
   public final int changed;
   public final int defaults;

   public ActionInvoker(Modifier modifier, Modifier imageModifier, long color, ContentScale contentScale, String url, String contentDescription, int width, int height, boolean skipLoading, boolean loadingEnabled, int changed, int defaults) {
      this.modifier = modifier;
      this.imageModifier = imageModifier;
      this.color = color;
      this.contentScale = contentScale;
      this.url = url;
      this.contentDescription = contentDescription;
      this.width = width;
      this.height = height;
      this.skipLoading = skipLoading;
      this.loadingEnabled = loadingEnabled;
      this.changed = changed;
      this.defaults = defaults;
   }

   @Override
   public final Object invoke(Object composer, Object flags) {
      // The following cast of the second argument to Integer throws if it is anything else; its
      // value is not used.
      Composer composeContext = (Composer) composer;
      ((Integer) flags).getClass();
      // The low bit is set on the stored flags before RecomposeScopeImplKt.updateChangedFlags
      // rewrites them for the new call; defaults is forwarded as stored.
      android.support.v4.media.session.a_2.b(this.modifier, this.imageModifier, this.color, this.contentScale, this.url, this.contentDescription, this.width, this.height, this.skipLoading, this.loadingEnabled, composeContext, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1), this.defaults);
      return Unit.INSTANCE;
   }

}
