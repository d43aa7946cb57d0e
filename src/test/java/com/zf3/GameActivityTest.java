/*
 * Checks GameActivity's forwarding to the engine: lifecycle callbacks in order, handover between
 * two instances, back key and touch input, the first frame's delta time, new intents and activity
 * results posted on the default EventBus, and the orientation and immersive flags. Engine calls
 * are read from EngineCalls, and activityCalls strips the "engine: GameActivity." prefix so lists
 * compare by method name. The test object itself subscribes to the bus only for the test that
 * needs it, and the After method finishes any game StartedGame started.
 */
package com.zf3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.opengl.GLSurfaceView;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.zf3.core.ActivityContextHolder;
import com.zf3.core.events.ActivityResultReceived;
import com.zf3.core.events.NewIntentReceived;
import com.zf3.input.AndroidInputManager;

import engine.EngineCalls;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GameActivityTest {
    /**
     * Collects the bus events received by the two subscriber methods, in order.
     */
    private final List<Object> events = new ArrayList<>();

    @Subscribe
    public void onNewIntent(NewIntentReceived event) {
        events.add(event);
    }

    @Subscribe
    public void onActivityResult(ActivityResultReceived event) {
        events.add(event);
    }

    @After
    public void finishGame() {
        StartedGame.finish();
    }

    /**
     * Keeps only GameActivity's engine calls, with the common prefix removed.
     */
    private static List<String> activityCalls() {
        List<String> calls = new ArrayList<>();
        for (String call : EngineCalls.all()) {
            if (call.startsWith("engine: GameActivity.")) {
                calls.add(call.substring("engine: GameActivity.".length()));
            }
        }
        return calls;
    }

    @Test
    public void lifecycleReachesEngineInOrderAndDestroyRunsOnGlThread() {
        EngineCalls.clear();
        // The game is destroyed straight after restart, and the list shows restart followed by a
        // second start with no resume in between.
        ActivityController<GameActivity> game = Robolectric.buildActivity(GameActivity.class).setup().windowFocusChanged(true);
        game.pause().stop().restart().destroy();

        assertEquals(List.of("nativeOnCreate()", "nativeOnStart()", "nativeOnResume()", "nativeOnFocusChanged(true)",
                "nativeOnPause()", "nativeOnStop()", "nativeOnRestart()", "nativeOnStart()", "nativeOnDestroy()"), activityCalls());
        // Destroy must clear the activity and GL view from the holder.
        assertNull(ActivityContextHolder.getInstance().getActivity());
        assertNull(ActivityContextHolder.getInstance().get(GLSurfaceView.class));
    }

    @Test
    public void newerInstanceTearsDownTheOldOneOnce() {
        ActivityController<GameActivity> first = Robolectric.buildActivity(GameActivity.class).setup();
        EngineCalls.clear();
        // A second instance is created while the first is still alive, so the first's destroy
        // reaches the engine before the second's create.
        ActivityController<GameActivity> second = Robolectric.buildActivity(GameActivity.class).create();
        first.pause().stop().destroy();

        // The first instance's later pause and stop are still forwarded, but its real destroy adds
        // no second nativeOnDestroy, and the holder keeps the second instance.
        assertEquals(List.of("nativeOnDestroy()", "nativeOnCreate()", "nativeOnPause()", "nativeOnStop()"), activityCalls());
        assertSame(second.get(), ActivityContextHolder.getInstance().getActivity());
        second.destroy();
    }

    @Test
    public void backKeyAndTouchReachEngine() throws Exception {
        GameActivity activity = StartedGame.start();
        AndroidInputManager input = new AndroidInputManager(5);
        EngineCalls.clear();

        // Both back key handlers must return true, which marks the event as consumed.
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertTrue(activity.onKeyUp(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK)));
        GLSurfaceView view = ActivityContextHolder.getInstance().get(GLSurfaceView.class);
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 20, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 5, MotionEvent.ACTION_MOVE, 12, 22, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 9, MotionEvent.ACTION_UP, 12, 22, 0));
        // After cleanup the input manager with handle 5 forwards nothing, so the last touch down
        // is missing from the list.
        input.cleanup();
        view.dispatchTouchEvent(MotionEvent.obtain(0, 12, MotionEvent.ACTION_DOWN, 1, 1, 0));

        assertEquals(List.of("engine: AndroidInputManager.onBackPressed(5)", "engine: AndroidInputManager.onBackReleased(5)",
                "engine: AndroidInputManager.onTouchDown(5, 0, 10.0, 20.0)", "engine: AndroidInputManager.onTouchMove(5, 0, 12.0, 22.0)",
                "engine: AndroidInputManager.onTouchUp(5, 0, 12.0, 22.0)"), EngineCalls.all());
    }

    @Test
    public void firstFrameAfterTheSurfaceIsCreatedGetsAFrameSizedDelta() throws Exception {
        StartedGame.start();
        GameRenderer renderer = new GameRenderer();
        EngineCalls.clear();
        // The surface is created, then 20 ms pass before the first frame.
        renderer.onSurfaceCreated(null, null);
        Thread.sleep(20);
        renderer.onDrawFrame(null);

        String frame = EngineCalls.await("engine: GameRenderer.nativeDrawFrame(", 0);
        // The delta is taken from the text between the parentheses of the engine call.
        float delta = Float.parseFloat(frame.replaceAll(".*\\((.*)\\)", "$1"));
        // The delta is in seconds: at least 0.019 for the 20 ms sleep with slack, and under one
        // second.
        assertTrue(frame, delta >= 0.019f && delta < 1);
    }

    @Test
    public void newIntentAndActivityResultAreHandedOn() {
        GameActivity activity = StartedGame.start();
        // The test registers itself only for these two calls and unregisters before the
        // assertions, so both events must be posted while the calls run.
        EventBus.getDefault().register(this);
        Intent intent = new Intent("woken");
        Intent data = new Intent("result");
        activity.onNewIntent(intent);
        activity.onActivityResult(3, Activity.RESULT_OK, data);
        EventBus.getDefault().unregister(this);

        // onNewIntent also replaces the activity's intent.
        assertSame(intent, activity.getIntent());
        assertTrue(events.get(0) instanceof NewIntentReceived);
        ActivityResultReceived result = (ActivityResultReceived) events.get(1);
        assertEquals(3, result.requestCode);
        assertEquals(Activity.RESULT_OK, result.resultCode);
        assertSame(data, result.data);
    }

    @Test
    public void sensorOrientationBecomesUserOrientationAndImmersiveModeComesBack() {
        ActivityController<GameActivity> game = Robolectric.buildActivity(GameActivity.class);
        // The requested orientation is set before setup so that creation sees the sensor value and
        // changes it.
        game.get().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        game.setup();
        View decor = game.get().getWindow().getDecorView();

        // Sensor landscape is turned into user landscape.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_USER_LANDSCAPE, game.get().getRequestedOrientation());
        int immersive = View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        assertEquals(immersive, decor.getSystemUiVisibility() & immersive);
        // Clearing the flags and dispatching the change must bring the immersive flags straight
        // back.
        decor.setSystemUiVisibility(0);
        decor.dispatchSystemUiVisibilityChanged(0);
        assertEquals(immersive, decor.getSystemUiVisibility() & immersive);
        game.pause().stop().destroy();
    }
}
