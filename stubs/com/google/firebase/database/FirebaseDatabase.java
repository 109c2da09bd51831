// Stand-in for the Firebase Realtime Database (no server here): one in-memory tree per process.
package com.google.firebase.database;

public class FirebaseDatabase {
    private static FirebaseDatabase instance;
    final Tree tree = new Tree();

    public static synchronized FirebaseDatabase getInstance() {
        if (instance == null) {
            instance = new FirebaseDatabase();
        }
        return instance;
    }

    public DatabaseReference getReference() {
        return new DatabaseReference(tree, "");
    }
}
