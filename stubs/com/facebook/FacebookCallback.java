package com.facebook;

/**
 * Stand-in for the Facebook SDK's result callback (the SDK can't be had here): success, cancel, error.
 */
public interface FacebookCallback<T> {
    void onSuccess(T result);

    void onCancel();

    void onError(FacebookException error);
}
