// Stand-in for Google Play services' tasks (the Play services app is absent here).
package com.google.android.gms.tasks;

public interface OnCompleteListener<T> {
    void onComplete(Task<T> task);
}
