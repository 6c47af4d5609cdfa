package com.caltano.torlelia;

import android.app.Application;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivityThread;

/**
 * Robolectric's ActivityThread, with currentApplication() as Android has it: null while there is
 * no ActivityThread. Robolectric clears it while it sets up each test, and an SDK's background
 * thread left from the test before that asks for the application then would otherwise fail the
 * next test with a NullPointerException.
 */
@Implements(className = "android.app.ActivityThread", isInAndroidSdk = false)
public class ShadowCurrentApplication extends ShadowActivityThread {
    @Implementation
    protected static Application currentApplication() {
        return RuntimeEnvironment.getActivityThread() == null ? null : ShadowActivityThread.currentApplication();
    }
}
