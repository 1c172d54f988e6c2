// Stand-in for Google Play services' OnCompleteListener: called with a Task once it succeeds or fails.
package com.google.android.gms.tasks;

import androidx.annotation.NonNull;

public interface OnCompleteListener<TResult> {
    void onComplete(@NonNull Task<TResult> task);
}
