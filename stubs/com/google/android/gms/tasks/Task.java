// Stand-in for Google Play services' Task: a finished task, with a result or the exception it failed with.
package com.google.android.gms.tasks;

import android.os.Handler;
import android.os.Looper;

public class Task<TResult> {
  private final TResult mResult;
  private final Exception mException;

  Task(TResult result, Exception exception) {
    mResult = result;
    mException = exception;
  }

  public static <TResult> Task<TResult> forResult(TResult result) {
    return new Task<>(result, null);
  }

  public static <TResult> Task<TResult> forException(Exception exception) {
    return new Task<>(null, exception);
  }

  /** Throws for a failed task. */
  public TResult getResult() {
    if (mException != null) {
      // Play services throws a RuntimeExecutionException here instead.
      throw new RuntimeException(mException);
    }
    return mResult;
  }

  /** The listener is called on the main thread, on a later turn of its looper. */
  public Task<TResult> addOnCompleteListener(OnCompleteListener<TResult> listener) {
    new Handler(Looper.getMainLooper()).post(() -> listener.onComplete(this));
    return this;
  }
}
