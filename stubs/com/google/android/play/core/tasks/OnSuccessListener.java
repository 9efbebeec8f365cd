/*
 * Stand-in for Google Play Core's listener for a Task's successful result (see Task).
 */
package com.google.android.play.core.tasks;

public interface OnSuccessListener<ResultT> {
    void onSuccess(ResultT result);
}
