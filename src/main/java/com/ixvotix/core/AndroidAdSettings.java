package com.ixvotix.core;

import com.zf3.core.ActivityContextHolder;
import com.zf3.core.ZLog;

/**
 * Created by the engine with its handle. Registers itself with ActivityContextHolder when
 * constructed. The engine keeps the consent status and answers nativeIsConsentGiven.
 */
public class AndroidAdSettings {
    private static final String TAG = "AndroidAdSettings";

    private final long m_handle;

    public AndroidAdSettings(long handle) {
        m_handle = handle;

        ActivityContextHolder.getInstance().register(this);
    }

    /**
     * Called by the engine when the consent status changed.
     */
    public void onGdprConsentStatusChanged() {
        ZAdContext adContext = ActivityContextHolder.getInstance().get(ZAdContext.class);
        if (adContext == null) {
            ZLog.error2(TAG, "Couldn't report the GDPR consent status change: missing ZAdContext.");
            return;
        }

        adContext.getAdEventBus().post(new GdprConsentStatusChanged());
    }

    // Java -> C++ interface (native methods). The engine finds its settings through m_handle.
    public native boolean nativeIsConsentGiven();
}
