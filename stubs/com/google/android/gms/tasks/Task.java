// Stand-in for Google Play services' Task: a result set once, handed to its listeners on the main looper.
package com.google.android.gms.tasks;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * Concrete and settable, unlike Play services, where Task is abstract and results come through
 * TaskCompletionSource.
 */
public class Task<T> {

    private final List<Runnable> waiting = new ArrayList<>();
    private boolean complete;
    private T result;
    private Exception exception;

    public boolean isSuccessful() {
        return complete && exception == null;
    }

    public Exception getException() {
        return exception;
    }

    public Task<T> addOnCompleteListener(OnCompleteListener<T> listener) {
        return whenComplete(() -> listener.onComplete(this));
    }

    /**
     * The activity is ignored, so the listener is not removed when the activity stops, as Play
     * services does.
     */
    public Task<T> addOnCompleteListener(Activity activity, OnCompleteListener<T> listener) {
        return addOnCompleteListener(listener);
    }

    public Task<T> addOnSuccessListener(OnSuccessListener<? super T> listener) {
        return whenComplete(() -> {
            if (exception == null) listener.onSuccess(result);
        });
    }

    public Task<T> addOnFailureListener(OnFailureListener listener) {
        return whenComplete(() -> {
            if (exception != null) listener.onFailure(exception);
        });
    }

    public Task<T> addOnFailureListener(Activity activity, OnFailureListener listener) {
        return addOnFailureListener(listener);
    }

    /** Sets a successful result; listeners run on the main looper. */
    public void setResult(T result) {
        finish(result, null);
    }

    /** Sets a failure; listeners run on the main looper. */
    public void setException(Exception exception) {
        finish(null, exception);
    }

    protected boolean isComplete() {
        return complete;
    }

    private Task<T> whenComplete(Runnable call) {
        if (complete) post(call);
        else waiting.add(call);
        return this;
    }

    private void finish(T result, Exception exception) {
        if (complete) throw new IllegalStateException("Task is already complete");
        this.result = result;
        this.exception = exception;
        complete = true;
        for (Runnable call : waiting) post(call);
        waiting.clear();
    }

    protected static void post(Runnable call) {
        new Handler(Looper.getMainLooper()).post(call);
    }
}
