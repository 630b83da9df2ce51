// Stand-in for Firebase Authentication's FirebaseUser: an anonymous user, so no email or name.
package com.google.firebase.auth;

public class FirebaseUser {

    private final String uid;

    FirebaseUser(String uid) {
        this.uid = uid;
    }

    public String getUid() {
        return uid;
    }

    public String getEmail() {
        return null;
    }

    public String getDisplayName() {
        return null;
    }
}
