// Stand-in for Firebase's FirebaseTooManyRequestsException (request quota exceeded).
package com.google.firebase;

public class FirebaseTooManyRequestsException extends FirebaseException {
    public FirebaseTooManyRequestsException(String message) {
        super(message);
    }
}
