/*
 * Builds a ComponentFactory from a dependency container, and succeeds only when the container
 * holds no DetectorRegistration entries.
 */
package lorlato;

import componentruntime.RestrictedContainer;

import components.ComponentCreator;
import components.DependencyContainer;
import components.TypeKey;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

public final class ComponentFactory implements ComponentCreator {

   public static final ComponentFactory INSTANCE = new ComponentFactory();

   @Override
   public Object create(DependencyContainer container) {
      RestrictedContainer restrictedContainer = (RestrictedContainer) container;
      Set set = restrictedContainer.getAll(TypeKey.of(DetectorRegistration.class));

      ComponentFactory component = new ComponentFactory();
      new HashMap<>();
      new HashMap<>();

      // No registration can be cast; each one throws ClassCastException
      Iterator iterator = set.iterator();
      // Only the first element is ever reached: an empty set returns the new factory, any entry
      // throws, and a null entry fails in getClass with NullPointerException.
      if (iterator.hasNext()) {
         iterator.next().getClass();
         throw new ClassCastException();
      }

      return component;
   }

}
