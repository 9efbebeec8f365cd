/*
 * Stand-in for Google Play Core's Task, which the Play Store is not here to serve. A stand-in
 * task is complete when it is made; like the store's, it calls its listeners on the main looper,
 * also those added after it completed.
 */
package com.google.android.play.core.tasks;

import android.os.Handler;
import android.os.Looper;

public class Task<ResultT> {
    private final ResultT result;
    private final RuntimeExecutionException exception;

    private Task(ResultT result, RuntimeExecutionException exception) {
        this.result = result;
        this.exception = exception;
    }

    public static <T> Task<T> succeeded(T result) {
        return new Task<>(result, null);
    }

    public static <T> Task<T> failed(int errorCode, String message) {
        return new Task<>(null, new RuntimeExecutionException(errorCode, message));
    }

    public boolean isSuccessful() {
        return exception == null;
    }

    /** Throws the task's RuntimeExecutionException when it failed. */
    public ResultT getResult() {
        if (exception != null) {
            throw exception;
        }
        return result;
    }

    public Exception getException() {
        return exception;
    }

    public Task<ResultT> addOnCompleteListener(OnCompleteListener<ResultT> listener) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onComplete(this));
        return this;
    }

    public Task<ResultT> addOnSuccessListener(OnSuccessListener<? super ResultT> listener) {
        if (isSuccessful()) {
            new Handler(Looper.getMainLooper()).post(() -> listener.onSuccess(result));
        }
        return this;
    }
}
