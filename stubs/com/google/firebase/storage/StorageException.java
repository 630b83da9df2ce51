// Stand-in for Firebase's StorageException (Cloud Storage failure).
package com.google.firebase.storage;

public class StorageException extends com.google.firebase.FirebaseException {
    public StorageException(String message) {
        super(message);
    }
}
