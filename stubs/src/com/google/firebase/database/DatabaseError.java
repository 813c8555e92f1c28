/* Stand-in for Firebase Realtime Database's DatabaseError: what a failed read or listener gets
 * (the stand-in fails only while FirebaseDatabase.setStubFailure(true) is in force). */
package com.google.firebase.database;

public class DatabaseError {
    public static final int PERMISSION_DENIED = -3;
    public static final int DISCONNECTED = -4;

    private final int code;
    private final String message;

    private DatabaseError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public static DatabaseError fromCode(int code) {
        switch (code) {
            case PERMISSION_DENIED:
                return new DatabaseError(code, "Client doesn't have permission to access the desired data.");
            case DISCONNECTED:
                return new DatabaseError(code, "The operation had to be aborted due to a network disconnect.");
            // Any other code gets a generic message here, while Firebase's fromCode throws on
            // codes it does not define.
            default:
                return new DatabaseError(code, "Database error " + code);
        }
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public DatabaseException toException() {
        return new DatabaseException("Firebase Database error: " + message);
    }

    @Override
    public String toString() {
        return "DatabaseError: " + message;
    }
}
