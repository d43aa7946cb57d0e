package com.ironsource.mediationsdk.logger;

/**
 * Stand-in for the IronSource SDK's log listener, which this build can't have.
 */
public interface LogListener {
    void onLog(IronSourceLogger.IronSourceTag tag, String message, int level);
}
