package com.ixvotix.supersonic;

import android.app.Dialog;
import android.view.ViewGroup;

import com.ironsource.mediationsdk.IronSource;

import com.ixvotix.core.ZAdContext;
import com.zf3.GameActivity;
import com.zf3.StartedGame;
import com.zf3.core.ActivityContextHolder;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

/**
 * For the ad tests: the started game with a SupersonicInitializer of its own, as in a new process.
 */
public final class AdGame {
    private AdGame() {}

    /** The started game, with the SDK started through the engine's user id. */
    public static GameActivity start() throws Exception {
        finish();
        GameActivity game = StartedGame.start();
        // An ad source takes the SDK's one listener: the wrappers get theirs back.
        for (Object wrapper : new Object[] {SupersonicInterstitialWrapper.getInstance(), SupersonicVideoWrapper.getInstance()}) {
            for (Class<?> inner : wrapper.getClass().getDeclaredClasses()) {
                if (inner.getSimpleName().endsWith("Listener")) {
                    Constructor<?> listener = inner.getDeclaredConstructors()[0];
                    listener.setAccessible(true);
                    IronSource.class.getMethod("set" + inner.getInterfaces()[0].getSimpleName(), inner.getInterfaces()[0]).invoke(null, listener.newInstance(wrapper));
                }
            }
        }
        SupersonicInitializer.setUserId("player-7");
        ShadowLooper.idleMainLooper();
        return game;
    }

    /** The stand-in SDK's log lines that start with prefix, in order. */
    public static List<String> sdkCalls(String prefix) {
        List<String> calls = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("IronSource")) {
            if (item.msg.startsWith(prefix)) {
                calls.add(item.msg);
            }
        }
        return calls;
    }

    /** Taps the blank ad on screen, then closes it. */
    public static void tapAndCloseAd() {
        ShadowLooper.idleMainLooper();
        Dialog ad = ShadowDialog.getLatestDialog();
        ((ViewGroup) ad.findViewById(android.R.id.content)).getChildAt(0).performClick();
        ad.dismiss();
        ShadowLooper.idleMainLooper();
    }

    /** Ends the game and forgets the initializer, on both its buses, and the user id. */
    public static void finish() throws Exception {
        StartedGame.finish();
        ActivityContextHolder.getInstance().clear();
        Field field = SupersonicInitializer.class.getDeclaredField("s_instance");
        field.setAccessible(true);
        Object instance = field.get(null);
        // The ad event bus is the process's, also when no ad context is registered any more.
        Field adEventBus = ZAdContext.class.getDeclaredField("s_adEventBus");
        adEventBus.setAccessible(true);
        for (EventBus bus : new EventBus[] {EventBus.getDefault(), (EventBus) adEventBus.get(null)}) {
            if (instance != null && bus.isRegistered(instance)) {
                bus.unregister(instance);
            }
        }
        field.set(null, null);
        Field userId = SupersonicInitializer.class.getDeclaredField("s_userId");
        userId.setAccessible(true);
        userId.set(null, null);
    }
}
