// Stand-in for Firebase Realtime Database's DatabaseError: the read could not be served.
package com.google.firebase.database;

public class DatabaseError {
    DatabaseError() {
    }
}
