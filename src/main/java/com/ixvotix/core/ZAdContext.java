package com.ixvotix.core;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.zf.zbuild.BuildFlavors;
import com.zf3.core.ActivityContextHolder;
import com.zf3.core.ZLog;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

import org.greenrobot.eventbus.EventBus;

/**
 * Shared state of the ad code, registered in ActivityContextHolder by initialize(): its own event
 * bus, the thread that ad work is scheduled on, and the advertising id, fetched on that thread.
 */
public class ZAdContext {
    private static final String TAG = "ZAdContext";

    /**
     * Call after the activity has been set in ActivityContextHolder, which gives the application
     * context.
     */
    public static void initialize() {
        Context context = ActivityContextHolder.getInstance().getApplicationContext();
        if (context == null) {
            ZLog.error2(TAG, "ZAdContext can't be initialized because there is no application context.");
            return;
        }

        ZAdContext adContext = new ZAdContext(context);
        ActivityContextHolder.getInstance().register(adContext);
        s_adThreadScheduler.execute(new AdvertisingId(context, adContext));
    }

    public boolean isDebug() {
        return !BuildFlavors.flavors.contains("release");
    }

    public EventBus getAdEventBus() {
        return s_adEventBus;
    }

    public ScheduledExecutorService getAdThreadScheduler() {
        return s_adThreadScheduler;
    }

    /**
     * Null until the fetch has delivered it on the main thread.
     */
    public String getAdvertisingId() {
        return m_advertisingId;
    }

    public boolean hasInternetConnection() {
        ConnectivityManager connectivityManager =
                (ConnectivityManager) m_context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = connectivityManager != null ? connectivityManager.getActiveNetworkInfo() : null;
        return activeNetwork != null && activeNetwork.isConnected();
    }

    // Called by AdvertisingId on the main thread.
    void setAdvertisingId(String advertisingId) {
        m_advertisingId = advertisingId;
        s_adEventBus.post(new AdvertisingId.Updated(advertisingId));
    }

    private ZAdContext(Context context) {
        m_context = context;
    }

    // One ad thread and one ad event bus for the process, shared by the contexts of later
    // activities.
    private static final ScheduledExecutorService s_adThreadScheduler = Executors.newSingleThreadScheduledExecutor();
    private static final EventBus s_adEventBus = new EventBus();

    private final Context m_context;
    private volatile String m_advertisingId = null;
}
