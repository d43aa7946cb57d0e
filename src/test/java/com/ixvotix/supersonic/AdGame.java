package com.ixvotix.supersonic;

import android.app.Activity;
import android.opengl.GLSurfaceView;

import com.ixvotix.core.ZAdContext;
import com.zf3.core.ActivityContextHolder;
import com.zf3.threads.AndroidThreadManager;

import java.lang.reflect.Field;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

/**
 * For the ad tests: a started game (activity, GL view, the engine's thread manager, ad context)
 * and a fresh SupersonicInitializer, as in a new process.
 */
public final class AdGame {
    static {
        System.loadLibrary("bulletecho");
    }

    private AdGame() {}

    /** The game and an initializer that has not started the SDK yet. */
    public static Activity startWithoutSdk() throws Exception {
        finish();
        ActivityContextHolder holder = ActivityContextHolder.getInstance();
        holder.clear();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        holder.setActivity(activity);
        GLSurfaceView view = new GLSurfaceView(activity);
        view.setRenderer(new GLSurfaceView.Renderer() {
            public void onSurfaceCreated(GL10 gl, EGLConfig config) {}

            public void onSurfaceChanged(GL10 gl, int width, int height) {}

            public void onDrawFrame(GL10 gl) {}
        });
        holder.register(GLSurfaceView.class, view);
        new AndroidThreadManager(1);
        ZAdContext.initialize();
        return activity;
    }

    /** The game with the SDK started for this activity, through the engine's user id. */
    public static Activity start() throws Exception {
        Activity activity = startWithoutSdk();
        SupersonicInitializer.initialize();
        SupersonicInitializer.setUserId("player-7");
        ShadowLooper.idleMainLooper();
        return activity;
    }

    /** Drops the initializer from the activity event bus and forgets it. */
    public static void finish() throws Exception {
        Field field = SupersonicInitializer.class.getDeclaredField("s_instance");
        field.setAccessible(true);
        Object instance = field.get(null);
        if (instance != null && EventBus.getDefault().isRegistered(instance)) {
            EventBus.getDefault().unregister(instance);
        }
        field.set(null, null);
    }
}
