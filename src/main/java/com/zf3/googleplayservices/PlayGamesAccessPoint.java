/*
 * Holds one Google Play Games sign-in helper for the game activity and connects it to the
 * EventBus. init() registers the instance with the activity context holder, and the constructor
 * registers it with the bus. Activity start events build the helper once and give it the current
 * activity. Result events are forwarded to the helper, and its sign-in callbacks are reposted as
 * PlayGamesSignInCompleted events. The client and lock fields are shared with SignInRunnable and
 * SignOutRunnable, which run on the UI thread and take the same lock before touching the helper.
 */
package com.zf3.googleplayservices;

import com.google.android.gms.common.api.GoogleApiClient;
import com.zf.zbuild.BuildFlavors;
import com.zf3.core.ActivityContextHolder;
import com.zf3.core.ZLog;
import com.zf3.core.events.ActivityResultReceived;
import com.zf3.core.events.GameActivityOnDestroyCalled;
import com.zf3.core.events.GameActivityOnStartCalled;
import com.zf3.core.events.GameActivityOnStopCalled;
import com.zf3.googleplayservices.events.PlayGamesSignInCompleted;

import java.lang.reflect.Field;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

import play.games.signin.helper.PlayGamesHelper;

public class PlayGamesAccessPoint implements PlayGamesHelper.Listener {

    /**
     * Guards client across bus callbacks, the UI-thread runnables and signedIn(); it is
     * package-private so those runnables can lock it too.
     */
    final Object lock = new Object();
    /**
     * Null until the first start event builds the helper, and set back to null if construction
     * throws, so a later start event tries again.
     */
    PlayGamesHelper client;

    /**
     * Reads the list from the build config by reflection and ORs in bits for each entry: GAMES
     * adds 1 and SNAPSHOT adds 1 and 8. For [GAMES, SNAPSHOT] the result is 1 | 9 = 9, and unknown
     * entries add nothing. A missing field, a null list or an access failure logs an error and
     * returns 0.
     */
    private static int computeClientFlags() {
        // Generates an int with the bit flag for each requested API client.

        int flags = 0;
        // Default message, kept when the read fails with IllegalAccessException.
        String msg = "Couldn't resolve API clients: couldn't access ZBuildConfig.GooglePlayGamesApiClient property.";
        try {
            // Using reflection to access the ZBuildConfig value.
            Field playGamesApiClientField = BuildFlavors.class.getField("GooglePlayGamesApiClient");
            // The field is static, so get is passed null; a value that is not a List fails the
            // cast with a ClassCastException, which is not caught here and reaches the caller.
            List apiclients = (List) playGamesApiClientField.get(null);

            if (apiclients == null) {
                ZLog.error2("PlayGamesAccess", "Couldn't resolve API clients: ZBuildConfig.GooglePlayGamesApiClient property was found but is null.");
                return flags;
            } else {
                // Each element is compared with equals, so a null element throws
                // NullPointerException.
                for (String apiClient : (List<String>) apiclients){
                    if (apiClient.equals("GAMES")) {
                        flags |= 1;
                    }
                    else if (apiClient.equals("SNAPSHOT")) {
                        flags |= 1 | 8;
                    }
                }

                return flags;
            }
        } catch (NoSuchFieldException e) {
            msg = "Couldn't resolve API clients: ZBuildConfig.GooglePlayGamesApiClient" +
                    "property was not found. Did you forget to specify it in your zbuild.yml?";
        } catch (IllegalAccessException e) {
            // fall through
        }
        ZLog.error2("PlayGamesAccess", msg);
        return flags;
    }

    /**
     * Must run before the accessor's signIn, signOut or signedIn, which look this instance up by
     * class in the holder.
     */
    public static void init() {
        // Registers the created class in the active context.
        ActivityContextHolder.getInstance().register(new PlayGamesAccessPoint());
    }

    private PlayGamesAccessPoint() {
        // Listen for activity events.
        org.greenrobot.eventbus.EventBus.getDefault().register(this);
    }

    /**
     * Returns null until a start event has created the helper.
     */
    public GoogleApiClient getApiClient() {
        synchronized (lock) {
            if (client != null)
                return client.getApiClient();
            return null;
        }
    }

    @Subscribe
    public void onActivityResult(ActivityResultReceived event) {
        synchronized (lock) {
            if (client != null)
                client.onActivityResult(event.requestCode, event.resultCode, event.data);
        }
    }

    @Subscribe
    public void onActivityStart(GameActivityOnStartCalled started) {
        synchronized (lock) {
            // The helper is created only once; later start events go straight to handing over the
            // activity.
            if(client == null) {
                try {

                    // Creates the Play Games helper for the current activity.
                    client = new PlayGamesHelper(ActivityContextHolder.getInstance().getActivity(),
                            computeClientFlags());
                    client.enableDebugLog(true);
                    client.setListener(this);
                    client.setMaxAutoSignInAttempts(0);
                }catch(Exception e) {
                    ZLog.error("PlayGamesAccess", "Couldn't create API client: ", e);
                    // Reset so a half-configured helper is never used and the next start event
                    // tries again.
                    client = null;
                }
            }

            // Handing over the activity allows the helper to access it.
            if (client != null)
                client.updateActivity(ActivityContextHolder.getInstance().getActivity());
        }
    }

    @Subscribe
    public void onActivityStop(GameActivityOnStopCalled stopped) {
        synchronized (lock) {
            if(client != null) {
                // Passes the holder's current activity again on stop, so the helper keeps the same
                // activity reference the holder has.
                client.updateActivity(ActivityContextHolder.getInstance().getActivity());
            }
        }
    }

    /**
     * Only unregisters from the bus; the helper is kept but gets no further activity events.
     */
    @Subscribe
    public void onApplicationWillTerminate(GameActivityOnDestroyCalled terminated) {
        // Stop listening for activity events.
        org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
    }

    @Override
    public void onSignInFailed() {
        ZLog.debug2("PlayGamesAccess", "Sign-in failed.");
        // Posted on the default bus, where the accessor forwards the success flag to native code.
        org.greenrobot.eventbus.EventBus.getDefault().post(new PlayGamesSignInCompleted(false));
    }

    @Override
    public void onSignInSucceeded() {
        ZLog.debug2("PlayGamesAccess", "Sign-in succeeded.");
        org.greenrobot.eventbus.EventBus.getDefault().post(new PlayGamesSignInCompleted(true));
    }

    /**
     * Hands the work to the UI thread; the runnable checks client under the lock, so a call made
     * before the helper exists does nothing.
     */
    public void signIn() {
        Runnable signInRunnable = new SignInRunnable(this);
        ActivityContextHolder.getInstance().getActivity().runOnUiThread(signInRunnable);
    }

    public void signOut() {
        Runnable signOutRunnable = new SignOutRunnable(this);
        ActivityContextHolder.getInstance().getActivity().runOnUiThread(signOutRunnable);
    }

    /**
     * False both when no helper exists and when the helper reports it is not signed in.
     */
    public boolean signedIn() {
        synchronized (lock) {
            return client != null && client.isSignedIn();
        }
    }


}
