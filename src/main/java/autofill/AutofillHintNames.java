/*
 * Builds autofill hint values from fixed names at class load and exposes the password hint as a
 * constant. The static block runs once, when the class is first used, and calls HintTypes.of for
 * every listed name in the order shown.
 */
package autofill;

import app.util.HintTypes;

public final class AutofillHintNames {

  /**
   * Shared instance; the class holds no per-instance state.
   */
  public static final AutofillHintNames INSTANCE = new AutofillHintNames();

  public static final AutofillHint PASSWORD;

  static {
    HintTypes.of("username");
    // Only this result is stored; the results of the other calls are not kept, so those calls
    // matter only for what HintTypes.of itself does.
    PASSWORD = HintTypes.of("password");
    HintTypes.of("emailAddress");
    HintTypes.of("newUsername");
    HintTypes.of("newPassword");
    HintTypes.of("postalAddress");
    HintTypes.of("postalCode");
    HintTypes.of("creditCardNumber");
    HintTypes.of("creditCardSecurityCode");
    HintTypes.of("creditCardExpirationDate");
    HintTypes.of("creditCardExpirationMonth");
    HintTypes.of("creditCardExpirationYear");
    HintTypes.of("creditCardExpirationDay");
    HintTypes.of("addressCountry");
    HintTypes.of("addressRegion");
    HintTypes.of("addressLocality");
    HintTypes.of("streetAddress");
    HintTypes.of("extendedAddress");
    HintTypes.of("extendedPostalCode");
    HintTypes.of("personName");
    HintTypes.of("personGivenName");
    HintTypes.of("personFamilyName");
    HintTypes.of("personMiddleName");
    HintTypes.of("personMiddleInitial");
    HintTypes.of("personNamePrefix");
    HintTypes.of("personNameSuffix");
    HintTypes.of("phoneNumber");
    HintTypes.of("phoneNumberDevice");
    HintTypes.of("phoneCountryCode");
    HintTypes.of("phoneNational");
    HintTypes.of("gender");
    HintTypes.of("birthDateFull");
    HintTypes.of("birthDateDay");
    HintTypes.of("birthDateMonth");
    HintTypes.of("birthDateYear");
    HintTypes.of("smsOTPCode");
  }
}
