/* Stand-in for Firebase Storage's FirebaseStorage: one bucket, the folder <stubs.data>/storage/
 * (system property "stubs.data", default "stubs/data"); see StorageReference and StubFileServer. */
package com.google.firebase.storage;

public class FirebaseStorage {
    private static final FirebaseStorage INSTANCE = new FirebaseStorage();

    private FirebaseStorage() {}

    public static FirebaseStorage getInstance() {
        return INSTANCE;
    }

    public StorageReference getReference() {
        return new StorageReference("");
    }

    public StorageReference getReference(String location) {
        return getReference().child(location);
    }
}
