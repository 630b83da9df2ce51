// Stand-in for Firebase's FirebaseApiNotAvailableException (Play services API missing).
package com.google.firebase;

public class FirebaseApiNotAvailableException extends FirebaseException {
    public FirebaseApiNotAvailableException(String message) {
        super(message);
    }
}
