/*
 * Wraps a BillingResult in a checked exception so a billing failure carries its response code;
 * every constructor funnels into the last one, which takes the exception message from the result.
 */
package com.zf3.billing.google;

public class BillingException extends Exception {
    BillingResult result;

    public BillingException(int response, String message) {
        this(new BillingResult(response, message));
    }

    public BillingException(int response, String message, Exception cause) {
        this(new BillingResult(response, message), cause);
    }

    public BillingException(BillingResult r) {
        this(r, null);
    }

    public BillingException(BillingResult r, Exception cause) {
        super(r.getMessage(), cause);
        this.result = r;
    }

    public BillingResult getResult() {
        return result;
    }
}
