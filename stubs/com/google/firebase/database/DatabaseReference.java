// Stand-in for the Firebase Realtime Database (no server here): a path in the in-memory tree.
package com.google.firebase.database;

public class DatabaseReference {
    private final Tree tree;
    private final String path;

    DatabaseReference(Tree tree, String path) {
        this.tree = tree;
        this.path = path;
    }

    public DatabaseReference child(String childPath) {
        return new DatabaseReference(tree, Tree.join(path, String.join("/", Tree.keys(childPath))));
    }

    /** Writes the value (a map, list or plain value; null removes it). */
    public void setValue(Object value) {
        tree.set(path, value);
    }

    /** The listener hears the node once, at once. */
    public void addListenerForSingleValueEvent(ValueEventListener listener) {
        listener.onDataChange(new DataSnapshot(tree, path));
    }
}
