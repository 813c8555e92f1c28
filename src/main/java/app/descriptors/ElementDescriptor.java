/*
 * Read-only view of a described element: its name, nullability, inline flag, kind and annotations,
 * plus child elements reached by index, with getElementIndex mapping a name to that index.
 */
package app.descriptors;

import android.support.v4.media.session.a_2;

import java.util.List;

public interface ElementDescriptor {
    String getName();

    boolean isNullable();

    int getElementIndex(String name);

    a_2 getKind();

    int getElementsCount();

    String getElementName(int index);

    List getAnnotations();

    List getElementAnnotations(int index);

    ElementDescriptor getElementDescriptor(int index);

    boolean isInline();

    boolean isElementOptional(int index);
}
