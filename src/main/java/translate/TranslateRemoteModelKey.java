/*
 * Model key for a translation model, identified by a model id string.
 */
package translate;

import models.BaseModelKey;

import translation.LanguageCodes;

public final class TranslateRemoteModelKey extends BaseModelKey {
  public static final int DEFAULT_VALUE = 0;
  public final String modelId;

  public TranslateRemoteModelKey(String str) {
    this.modelId = str;
  }

  public final String getUniqueKey() {
    // The unique key is a fixed prefix joined to the language code that LanguageCodes.forKey gives
    // for the id.
    return "COM.GOOGLE.BASE_TRANSLATE:".concat(LanguageCodes.forKey(this.modelId));
  }

  public final boolean equals(Object obj) {
    if (this == obj) {
      return true;
    }
    if (!(obj instanceof TranslateRemoteModelKey)) {
      return false;
    }
    // Base-class state must match too, and hashCode mixes in the base hash so that equal keys
    // still hash alike.
    if (!super.equals(obj)) {
      return false;
    }
    TranslateRemoteModelKey translateRemoteModelKey = (TranslateRemoteModelKey) obj;
    return this.modelId.equals(translateRemoteModelKey.modelId);
  }

  public final int hashCode() {
    return this.modelId.hashCode() + (super.hashCode() * 31);
  }
}
