package com.prirevel.game;

import android.util.Log;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;

/**
 * Stand-in for the engine's native library (unity2cpp). Robolectric turns its load and native
 * calls into no-ops (instrumentedPackages in robolectric.properties); this shadow logs the calls
 * that GameActivity makes into the engine, so that a run shows them. Robolectric wants a shadow
 * of an activity to extend ShadowActivity.
 */
@Implements(GameActivity.class)
public class EngineShadow extends ShadowActivity {

    private static final String TAG = "Engine";

    @Implementation
    protected void rbg(Object object) {
        Log.i(TAG, "rbg " + object.getClass().getSimpleName());
    }

    @Implementation
    protected void gs() {
        Log.i(TAG, "gs()");
    }

}
