package com.ironsource.mediationsdk.logger;

/**
 * Stand-in for the IronSource SDK's logger, which this build can't have: only its tags.
 */
public class IronSourceLogger {
    /**
     * Where a log line comes from.
     */
    public enum IronSourceTag {
        API
    }
}
