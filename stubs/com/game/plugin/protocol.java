package com.game.plugin;

import android.app.Activity;

import com.zf3.core.ZLog;

/**
 * Stand-in for an unknown plug-in hook that GameActivity calls; it only logs the call.
 */
public class protocol {
    public static void attach(Activity activity) {
        ZLog.info("Plugin", "protocol.attach(" + activity.getClass().getSimpleName() + ")");
    }
}
