package com.android.installreferrer.api;

/**
 * Stand-in for the Install Referrer library's connection listener (the library isn't served as a
 * jar here).
 */
public interface InstallReferrerStateListener {
    void onInstallReferrerSetupFinished(int responseCode);

    void onInstallReferrerServiceDisconnected();
}
