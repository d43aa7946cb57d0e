package com.google.android.gms.common;

/**
 * Stand-in for Play services' "repairable" exception, which this build can't have.
 */
public class GooglePlayServicesRepairableException extends Exception {
    public GooglePlayServicesRepairableException(String message) {
        super(message);
    }
}
