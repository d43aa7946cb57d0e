package com.facebook;

/**
 * Stand-in for the Facebook SDK's result callback (the SDK can't be had here): success, cancel, error.
 */
public interface n<T> {
    void a(T result);

    void onCancel();

    void a(q error);
}
