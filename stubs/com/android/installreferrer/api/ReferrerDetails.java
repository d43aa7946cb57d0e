package com.android.installreferrer.api;

/**
 * Stand-in for the Install Referrer library's answer (the library isn't served as a jar here).
 */
public class ReferrerDetails {
    private final String referrer;
    private final long clickSeconds;
    private final long installSeconds;
    private final boolean instant;

    ReferrerDetails(String referrer, long clickSeconds, long installSeconds, boolean instant) {
        this.referrer = referrer;
        this.clickSeconds = clickSeconds;
        this.installSeconds = installSeconds;
        this.instant = instant;
    }

    public String getInstallReferrer() {
        return referrer;
    }

    public long getReferrerClickTimestampSeconds() {
        return clickSeconds;
    }

    public long getInstallBeginTimestampSeconds() {
        return installSeconds;
    }

    public boolean getGooglePlayInstantParam() {
        return instant;
    }
}
