/*
 * Names an encoded field and carries annotations keyed by their class, with value equality over
 * both name and properties.
 */
package encoding;

import descriptors.DescriptorBuilder;

import java.lang.annotation.Annotation;
import java.util.Collections;
import java.util.Map;

public final class FieldDescriptor {
  public final String name;
  public final Map properties;

  public FieldDescriptor(String str, Map map) {
    this.name = str;
    this.properties = map;
  }

  public static DescriptorBuilder builder(String str) {
    return new DescriptorBuilder(str, 15);
  }

  public static FieldDescriptor of(String str) {
    // Descriptors built here carry no annotations, so getProperty finds nothing for any class.
    return new FieldDescriptor(str, Collections.EMPTY_MAP);
  }

  public final Annotation getProperty(Class cls) {
    return (Annotation) this.properties.get(cls);
  }

  public final boolean equals(Object obj) {
    if (this == obj) {
      return true;
    }
    if (!(obj instanceof FieldDescriptor)) {
      return false;
    }
    FieldDescriptor fieldDescriptor = (FieldDescriptor) obj;
    return this.name.equals(fieldDescriptor.name) && this.properties.equals(fieldDescriptor.properties);
  }

  public final int hashCode() {
    // Combines the two hashes as name hash times 31 plus the map hash, matching equals, which
    // compares the same two fields.
    return this.properties.hashCode() + (this.name.hashCode() * 31);
  }

  public final String toString() {
    StringBuilder sb = new StringBuilder("FieldDescriptor{name=");
    sb.append(this.name);
    sb.append(", properties=");
    // Prints only the annotation values, not their class keys.
    sb.append(this.properties.values());
    sb.append("}");
    return sb.toString();
  }
}
