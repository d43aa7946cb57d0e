/*
 * Restores immersive mode when the system bars reappear: a visibility value of 0 means no hide
 * flags are set, so the stored flags are reapplied.
 */
package com.zf3;

import android.view.View;

class SystemUiVisibilityListener implements View.OnSystemUiVisibilityChangeListener {

    final GameActivity activity;

    SystemUiVisibilityListener(GameActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSystemUiVisibilityChange(int visibility) {
        if (visibility == 0) {
            activity.immersiveRunnable.run();
        }
    }
}
