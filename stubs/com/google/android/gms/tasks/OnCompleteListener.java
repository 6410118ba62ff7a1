/*
 * Stand-in for Google Play services' OnCompleteListener (com.google.android.gms:play-services-tasks),
 * which no registry here serves: what a Task calls when it completes.
 */
package com.google.android.gms.tasks;

public interface OnCompleteListener<TResult> {
    void onComplete(Task<TResult> task);
}
