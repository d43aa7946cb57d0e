package utils.gamebox.req;

import android.content.Context;

import com.zf3.core.ZLog;

/**
 * Stand-in for an unknown plug-in hook that GameActivity calls; it only logs the call.
 */
public class ProtocolBase {
    public static void postRequest(Context context) {
        ZLog.info("Plugin", "ProtocolBase.postRequest(" + context.getClass().getSimpleName() + ")");
    }
}
