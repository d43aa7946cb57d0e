package com.ixvotix.core;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.zf3.core.ZLog;

/**
 * Fetches the advertising id on the ad thread (the call blocks, so it stays off the main thread)
 * and hands it to ZAdContext on the main thread, which then posts Updated on the ad event bus.
 */
public class AdvertisingId implements Runnable {
    private static final String TAG = "AdvertisingId";

    /**
     * Posted on the ad event bus when the advertising id arrives.
     */
    public static class Updated {
        public final String advertisingId;

        public Updated(String advertisingId) {
            this.advertisingId = advertisingId;
        }
    }

    AdvertisingId(Context context, ZAdContext adContext) {
        m_context = context;
        m_adContext = adContext;
    }

    @Override
    public void run() {
        final String advertisingId;
        try {
            advertisingId = AdvertisingIdClient.getAdvertisingIdInfo(m_context).getId();
        } catch (Exception e) {
            ZLog.warning(TAG, "Couldn't get the advertising id: ", e);
            return;
        }

        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                m_adContext.setAdvertisingId(advertisingId);
            }
        });
    }

    private final Context m_context;
    private final ZAdContext m_adContext;
}
