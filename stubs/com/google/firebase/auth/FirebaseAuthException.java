// Stand-in for Firebase's FirebaseAuthException (sign-in failure).
package com.google.firebase.auth;

public class FirebaseAuthException extends com.google.firebase.FirebaseException {
    public FirebaseAuthException(String message) {
        super(message);
    }
}
