package com.zf3.deviceinfo;

import static org.junit.Assert.*;

import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;
import android.os.Build;
import com.zf3.StartedGame;
import com.zf3.core.ActivityContextHolder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class AndroidDeviceInfoTest {
    @Test
    public void answersFromTheDevice() {
        StartedGame.start();
        Context context = ActivityContextHolder.getInstance().getApplicationContext();
        context.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
            .putExtra(BatteryManager.EXTRA_LEVEL, 45).putExtra(BatteryManager.EXTRA_SCALE, 100));
        assertEquals(0.45f, AndroidDeviceInfo.batteryLevel(), 1e-6);
        assertEquals(Build.MODEL, AndroidDeviceInfo.model());
        assertEquals(Build.VERSION.RELEASE, AndroidDeviceInfo.getOSVersion());
        assertEquals("1.0", AndroidDeviceInfo.appVersion());
        assertEquals("phone", AndroidDeviceInfo.type());
        assertFalse(AndroidDeviceInfo.isRooted());
    }

    @Test
    public void advertisingIdIsEmptyUntilFetched() throws Exception {
        StartedGame.start();
        assertEquals("", AndroidDeviceInfo.identifierForAdvertising());
        AndroidDeviceInfo.requestIdentifierForAdvertising();
        String id = "";
        for (long end = System.currentTimeMillis() + 5000; id.isEmpty() && System.currentTimeMillis() < end; ) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
            id = AndroidDeviceInfo.identifierForAdvertising();
        }
        assertEquals(36, id.length());
    }
}
