/* Stand-in for Cloud Functions for Firebase's FirebaseFunctionsException: a callable that failed
 * (the stand-in: NOT_FOUND for a callable it does not know, INTERNAL when one throws). */
package com.google.firebase.functions;

import com.google.firebase.FirebaseException;

public class FirebaseFunctionsException extends FirebaseException {
    public enum Code { INVALID_ARGUMENT, NOT_FOUND, INTERNAL }

    private final Code code;

    FirebaseFunctionsException(String message, Code code, Throwable cause) {
        super(message, cause);
        this.code = code;
    }

    public Code getCode() {
        return code;
    }
}
