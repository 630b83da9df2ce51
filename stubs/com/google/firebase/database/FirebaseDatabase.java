// Stand-in for Firebase Realtime Database: served from the local sample tree instead of a server.
package com.google.firebase.database;

import java.util.Collections;

public class FirebaseDatabase {

    private static final FirebaseDatabase INSTANCE = new FirebaseDatabase();

    public static FirebaseDatabase getInstance() {
        return INSTANCE;
    }

    public DatabaseReference getReference() {
        return new DatabaseReference(Collections.emptyList());
    }
}
