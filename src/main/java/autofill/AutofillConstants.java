/*
 * Holds a single shared AutofillKind instance, created once at class load.
 */
package autofill;

public final class AutofillConstants {

  public static final AutofillKind DEFAULT = new AutofillKind();
}
