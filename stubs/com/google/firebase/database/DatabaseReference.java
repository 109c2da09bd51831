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

    /** Writes the value (a map, list or plain value; null removes it) and notifies the listeners. */
    public void setValue(Object value) {
        tree.set(path, value);
    }

    /** The listener hears the node at once and again on each change. */
    public ValueEventListener addValueEventListener(ValueEventListener listener) {
        tree.listen(path, listener);
        return listener;
    }
}
