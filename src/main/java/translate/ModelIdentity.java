/*
 * Value type pairing a model name with a version, compared field by field.
 */
package translate;

import com.google.android.gms.common.internal.J_2;

import java.util.Arrays;

public final class ModelIdentity {
  public final String name;
  public final String version;

  public ModelIdentity(String str, String str2) {
    this.name = str;
    this.version = str2;
  }

  public final boolean equals(Object obj) {
    if (this == obj) {
      return true;
    }
    if (!(obj instanceof ModelIdentity)) {
      return false;
    }
    ModelIdentity modelIdentity = (ModelIdentity) obj;
    // Name and version are each compared through J_2.l.
    if (J_2.l(modelIdentity.name, this.name) && J_2.l(modelIdentity.version, this.version) && J_2.l(null, null)) {
      return true;
    }
    return false;
  }

  public final int hashCode() {
    // Hashes the same two fields plus a constant null slot, so equal identities hash alike.
    return Arrays.hashCode(new Object[]{this.name, this.version, null});
  }
}
