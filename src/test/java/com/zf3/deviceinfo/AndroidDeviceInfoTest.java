/*
 * Checks the device facts the engine can query, and that the advertising id stays empty until a
 * request fetches it.
 */
package com.zf3.deviceinfo;

import static org.junit.Assert.*;

import android.content.Intent;
import android.os.Build;
import com.zf3.StartedGame;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class AndroidDeviceInfoTest {
    @After
    public void finish() {
        StartedGame.finish();
    }

    @Test
    public void answersFromTheDevice() {
        // A sticky battery broadcast with level 45 of scale 100 is expected to give 45 / 100 =
        // 0.45.
        StartedGame.start().getApplicationContext().sendStickyBroadcast(
            new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 45).putExtra("scale", 100));
        assertEquals(0.45f, AndroidDeviceInfo.batteryLevel(), 1e-6);
        assertEquals(Build.MODEL, AndroidDeviceInfo.model());
        assertEquals("1.0", AndroidDeviceInfo.appVersion());
        assertEquals("phone", AndroidDeviceInfo.type());
    }

    @Test
    public void advertisingIdIsEmptyUntilFetched() throws Exception {
        StartedGame.start();
        assertEquals("", AndroidDeviceInfo.identifierForAdvertising());
        AndroidDeviceInfo.requestIdentifierForAdvertising();
        String id = "";
        // Polls up to 250 times with 20 ms sleeps, about five seconds, idling the main looper each
        // time so posted results can land.
        for (int i = 0; id.isEmpty() && i < 250; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
            id = AndroidDeviceInfo.identifierForAdvertising();
        }
        // 36 characters is the length of a UUID in its usual text form.
        assertEquals(36, id.length());
    }
}
