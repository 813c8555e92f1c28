/* Stand-in for Firebase Realtime Database's DatabaseReference: a path in the stand-in's in-process
 * JSON tree (see FirebaseDatabase, StubTree). Reads and writes act on the tree at once and return
 * completed Tasks; value listeners hear about every write that changes their node, on the main
 * thread when there is a main looper. */
package com.google.firebase.database;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

public class DatabaseReference {
    private final FirebaseDatabase database;
    private final String path;  // "" for the root, else "a/b/c"

    DatabaseReference(FirebaseDatabase database, String path) {
        this.database = database;
        this.path = path;
    }

    String path() {
        return path;
    }

    /** A reference below this one; the path may hold several segments ("a/b"). */
    public DatabaseReference child(String pathString) {
        return new DatabaseReference(database, StubTree.join(path, pathString));
    }

    /** The last segment, or null at the root. */
    public String getKey() {
        return path.isEmpty() ? null : path.substring(path.lastIndexOf('/') + 1);
    }

    public DatabaseReference getParent() {
        if (path.isEmpty()) return null;
        int slash = path.lastIndexOf('/');
        return new DatabaseReference(database, slash < 0 ? "" : path.substring(0, slash));
    }

    public DatabaseReference getRoot() {
        return new DatabaseReference(database, "");
    }

    public Task<DataSnapshot> get() {
        StubTree tree = StubTree.get();
        if (tree.isFailing()) return Tasks.forException(DatabaseError.fromCode(DatabaseError.PERMISSION_DENIED).toException());
        return Tasks.forResult(new DataSnapshot(this, tree.read(path)));
    }

    /** Replaces the value here; null removes it. Maps, lists, numbers, strings, booleans, enums,
     * ServerValue placeholders and objects with properties are accepted. */
    public Task<Void> setValue(Object value) {
        return write(Collections.singletonMap(path, value));
    }

    /** Writes each value at its relative path (keys may hold several segments) in one step. */
    public Task<Void> updateChildren(Map<String, Object> update) {
        Map<String, Object> absolute = new LinkedHashMap<>();
        for (Map.Entry<String, Object> e : update.entrySet()) absolute.put(StubTree.join(path, e.getKey()), e.getValue());
        return write(absolute);
    }

    public Task<Void> removeValue() {
        return setValue(null);
    }

    private Task<Void> write(Map<String, ?> update) {
        StubTree tree = StubTree.get();
        if (tree.isFailing()) return Tasks.forException(DatabaseError.fromCode(DatabaseError.PERMISSION_DENIED).toException());
        tree.write(update);
        return Tasks.forResult(null);
    }

    public ValueEventListener addValueEventListener(ValueEventListener listener) {
        StubTree.get().addListener(this, listener, false);
        return listener;
    }

    public void addListenerForSingleValueEvent(ValueEventListener listener) {
        StubTree.get().addListener(this, listener, true);
    }

    public void removeEventListener(ValueEventListener listener) {
        StubTree.get().removeListener(listener);
    }

    /** The stand-in keeps everything in memory already. */
    public void keepSynced(boolean keepSynced) {}

    @Override
    public boolean equals(Object other) {
        return other instanceof DatabaseReference && toString().equals(other.toString());
    }

    @Override
    public int hashCode() {
        return toString().hashCode();
    }

    @Override
    public String toString() {
        return database.getUrl() + "/" + path;
    }
}
