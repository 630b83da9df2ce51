// Stand-in for Firebase's FirebaseNetworkException (network failure).
package com.google.firebase;

public class FirebaseNetworkException extends FirebaseException {
    public FirebaseNetworkException(String message) {
        super(message);
    }
}
