// Stand-in for Firebase Authentication: anonymous sign-in always succeeds with a generated uid, kept in memory.
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;

import java.util.UUID;

public class FirebaseAuth {

    private static final FirebaseAuth INSTANCE = new FirebaseAuth();

    private FirebaseUser currentUser;

    public static FirebaseAuth getInstance() {
        return INSTANCE;
    }

    public FirebaseUser getCurrentUser() {
        return currentUser;
    }

    public Task<FirebaseUser> signInAnonymously() {
        Task<FirebaseUser> task = new Task<>();
        currentUser = new FirebaseUser(UUID.randomUUID().toString().replace("-", ""));
        task.setResult(currentUser);
        return task;
    }
}
