package com.android.installreferrer.api;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;

import com.appsflyer.SingleInstallBroadcastReceiver;

/**
 * Stand-in for the Install Referrer library's client (the library isn't served as a jar here). The
 * store is asked with no server: a connection succeeds where the Play Store app
 * (com.android.vending) is installed and is unavailable otherwise; the answer is the referrer that
 * the store's install broadcast delivered for this install (as AppsFlyer's receiver stand-in keeps
 * it), or an organic install's when none came, with no click and the package's install time.
 * Results come on the main thread.
 */
public class InstallReferrerClient {
    static final String STORE_PACKAGE = "com.android.vending";

    private final Context context;
    private boolean ready;

    private InstallReferrerClient(Context context) {
        this.context = context;
    }

    public static Builder newBuilder(Context context) {
        return new Builder(context);
    }

    public void startConnection(final InstallReferrerStateListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                int response = 1;
                try {
                    context.getPackageManager().getPackageInfo(STORE_PACKAGE, 0);
                    response = 0;
                } catch (PackageManager.NameNotFoundException e) {
                    // The store is not there to answer: SERVICE_UNAVAILABLE.
                }
                synchronized (InstallReferrerClient.this) {
                    ready = response == 0;
                }
                listener.onInstallReferrerSetupFinished(response);
            }
        });
    }

    public synchronized void endConnection() {
        ready = false;
    }

    public synchronized boolean isReady() {
        return ready;
    }

    public ReferrerDetails getInstallReferrer() throws RemoteException {
        if (!isReady()) {
            throw new IllegalStateException("Service not connected. Please start a connection before using the service.");
        }
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            String referrer = context.getSharedPreferences(SingleInstallBroadcastReceiver.PREFERENCES, Context.MODE_PRIVATE)
                    .getString("referrer", "utm_source=google-play&utm_medium=organic");
            return new ReferrerDetails(referrer, 0, info.firstInstallTime / 1000, false);
        } catch (PackageManager.NameNotFoundException e) {
            throw new RemoteException(e.getMessage());
        }
    }

    public static final class Builder {
        private final Context context;

        Builder(Context context) {
            this.context = context;
        }

        public InstallReferrerClient build() {
            return new InstallReferrerClient(context);
        }
    }
}
