// Stand-in for Firebase Cloud Storage's StorageReference: a file path in the local sample bucket.
package com.google.firebase.storage;

import java.io.File;

public class StorageReference {

    private final File file;

    StorageReference(File file) {
        this.file = file;
    }

    public StorageReference child(String pathString) {
        return new StorageReference(new File(file, pathString));
    }

    public FileDownloadTask getFile(File destinationFile) {
        return new FileDownloadTask(file, destinationFile);
    }
}
