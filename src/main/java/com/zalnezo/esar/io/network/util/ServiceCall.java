package com.zalnezo.esar.io.network.util;

/**
 * An asynchronous, cancellable and cloneable call.
 */
public interface ServiceCall<T> {
  /**
   * Asynchronously send the request and notify {@code callback} of its response.
   */
  void enqueue(ErrorHandlingCallAdapter.ServiceCallbacks<T> callback);

  /**
   * Returns a copy of this call that can be executed again.
   */
  ServiceCall<T> clone();

  /**
   * Cancels this call.
   */
  void cancel();
}
