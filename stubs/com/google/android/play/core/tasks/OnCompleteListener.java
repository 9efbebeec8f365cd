/*
 * Stand-in for Google Play Core's listener for a completed Task (see Task).
 */
package com.google.android.play.core.tasks;

public interface OnCompleteListener<ResultT> {
    void onComplete(Task<ResultT> task);
}
