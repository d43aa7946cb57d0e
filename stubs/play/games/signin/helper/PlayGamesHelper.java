package play.games.signin.helper;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.android.gms.common.api.GoogleApiClient;

/**
 * Stand-in for the Play Games sign-in helper, which this build can't have. There is no server:
 * a sign-in succeeds when the games client (flag 1) was asked for and fails otherwise; the result
 * reaches the listener on the main thread. Sign-out clears the signed-in state.
 */
public class PlayGamesHelper {
    public static final int CLIENT_GAMES = 1;

    private final int clientFlags;
    private final GoogleApiClient apiClient = new GoogleApiClient();
    private Listener listener;
    private boolean debugLog;
    private boolean connecting;
    private boolean signedIn;

    public interface Listener {
        void onSignInFailed();

        void onSignInSucceeded();
    }

    public PlayGamesHelper(Activity activity, int clientFlags) {
        this.clientFlags = clientFlags;
    }

    public void enableDebugLog(boolean enabled) {
        debugLog = enabled;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void setMaxAutoSignInAttempts(int attempts) {
    }

    public void updateActivity(Activity activity) {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public GoogleApiClient getApiClient() {
        return apiClient;
    }

    public synchronized boolean isSignedIn() {
        return signedIn;
    }

    public synchronized boolean isConnecting() {
        return connecting;
    }

    public synchronized void beginUserInitiatedSignIn() {
        connecting = true;
        new Handler(Looper.getMainLooper()).post(this::finishSignIn);
    }

    private void finishSignIn() {
        boolean success = (clientFlags & CLIENT_GAMES) != 0;
        synchronized (this) {
            connecting = false;
            signedIn = success;
        }
        if (debugLog) {
            Log.d("PlayGamesHelper", "sign-in " + (success ? "succeeded" : "failed"));
        }
        if (listener != null) {
            if (success) {
                listener.onSignInSucceeded();
            } else {
                listener.onSignInFailed();
            }
        }
    }

    public synchronized void signOut() {
        signedIn = false;
    }
}
