// Stand-in for Firebase Cloud Storage: the bucket is the storage/ folder of the local sample (-Dstubs.sample).
package com.google.firebase.storage;

import java.io.File;

public class FirebaseStorage {

    private static final FirebaseStorage INSTANCE = new FirebaseStorage();

    public static FirebaseStorage getInstance() {
        return INSTANCE;
    }

    public StorageReference getReference() {
        return new StorageReference(new File(System.getProperty("stubs.sample", "stubs/sample"), "storage"));
    }
}
