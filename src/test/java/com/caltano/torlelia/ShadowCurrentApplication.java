package com.caltano.torlelia;

import android.app.Application;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivityThread;

/**
 * Robolectric's ActivityThread, with currentApplication() as Android has it: null while there is
 * no ActivityThread, instead of a NullPointerException. Robolectric has none while it sets up each
 * test, when a background thread that an SDK left running from the test before may still ask.
 */
@Implements(className = "android.app.ActivityThread", isInAndroidSdk = false)
public class ShadowCurrentApplication extends ShadowActivityThread {
    @Implementation
    protected static Application currentApplication() {
        // Checking first keeps the call away from Robolectric's own currentApplication(), which
        // throws while there is no ActivityThread.
        return RuntimeEnvironment.getActivityThread() == null ? null : ShadowActivityThread.currentApplication();
    }
}
