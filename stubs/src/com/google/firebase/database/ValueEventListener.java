/* Stand-in for Firebase Realtime Database's ValueEventListener: told the value at a reference when
 * it registers and after every write that changes it; onCancelled when the database refuses. */
package com.google.firebase.database;

public interface ValueEventListener {
    void onDataChange(DataSnapshot snapshot);

    void onCancelled(DatabaseError error);
}
