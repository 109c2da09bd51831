// Stand-in for the Firebase Realtime Database (no server here): an error a listener may hear.
package com.google.firebase.database;

public class DatabaseError {
}
