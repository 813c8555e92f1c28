/* Stand-in for Firebase Auth's FirebaseAuthUserCollisionException: the credential already belongs
 * to another user (the stand-in: the test account already has a user other than the one linking). */
package com.google.firebase.auth;

public class FirebaseAuthUserCollisionException extends FirebaseAuthException {
    public FirebaseAuthUserCollisionException(String errorCode, String detailMessage) {
        super(errorCode, detailMessage);
    }
}
