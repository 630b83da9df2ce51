// Stand-in for Firebase Cloud Storage's FileDownloadTask: copies a file of the local sample bucket on the main looper, reporting progress.
package com.google.firebase.storage;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class FileDownloadTask extends Task<FileDownloadTask.TaskSnapshot> {

    private final List<OnProgressListener<? super TaskSnapshot>> progressListeners = new ArrayList<>();
    private boolean canceled;

    FileDownloadTask(File source, File destination) {
        post(() -> {
            try {
                if (!source.isFile()) throw new StorageException("Object does not exist at location.");
                TaskSnapshot snapshot = new TaskSnapshot(source.length());
                try (InputStream in = new FileInputStream(source); OutputStream out = new FileOutputStream(destination)) {
                    byte[] buffer = new byte[8192];
                    for (int n; !canceled && (n = in.read(buffer)) > 0; ) {
                        out.write(buffer, 0, n);
                        snapshot.bytesTransferred += n;
                        for (OnProgressListener<? super TaskSnapshot> listener : progressListeners) listener.onProgress(snapshot);
                    }
                }
                if (canceled) throw new StorageException("The operation was cancelled.");
                setResult(snapshot);
            } catch (StorageException e) {
                setException(e);
            } catch (Exception e) {
                setException(new StorageException("An unknown error occurred: " + e));
            }
        });
    }

    @Override
    public FileDownloadTask addOnSuccessListener(OnSuccessListener<? super TaskSnapshot> listener) {
        super.addOnSuccessListener(listener);
        return this;
    }

    @Override
    public FileDownloadTask addOnFailureListener(OnFailureListener listener) {
        super.addOnFailureListener(listener);
        return this;
    }

    public FileDownloadTask addOnProgressListener(OnProgressListener<? super TaskSnapshot> listener) {
        progressListeners.add(listener);
        return this;
    }

    /** Stops a download that has not finished; its failure listeners then get a StorageException. */
    public boolean cancel() {
        if (isComplete()) return false;
        canceled = true;
        return true;
    }

    public static class TaskSnapshot {
        private final long totalByteCount;
        private long bytesTransferred;

        TaskSnapshot(long totalByteCount) {
            this.totalByteCount = totalByteCount;
        }

        public long getBytesTransferred() {
            return bytesTransferred;
        }

        public long getTotalByteCount() {
            return totalByteCount;
        }
    }
}
