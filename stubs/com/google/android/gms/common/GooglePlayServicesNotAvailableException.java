package com.google.android.gms.common;

/**
 * Stand-in for Play services' "services not available" exception, which this build can't have.
 */
public class GooglePlayServicesNotAvailableException extends Exception {
    public GooglePlayServicesNotAvailableException(String message) {
        super(message);
    }
}
