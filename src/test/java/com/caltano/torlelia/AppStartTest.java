/*
 * Robolectric check that launching the app through StartApp, with the local test server running
 * for the class, gets past WelcomeActivity to MainActivity and shows HomeFragment in its
 * frameContent container.
 */
package com.caltano.torlelia;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.caltano.torlelia.activity.MainActivity;
import com.caltano.torlelia.fragment.HomeFragment;
import com.xgyykjyd.xysdgqjjyd.R;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    @BeforeClass
    public static void startServer() throws Exception {
        StartApp.startServer();
    }

    @AfterClass
    public static void stopServer() {
        StartApp.stopServer();
    }

    @Test
    public void startReachesHomeScreen() throws Exception {
        // A null controller fails the test with a message naming the expected step.
        ActivityController<MainActivity> main = StartApp.launch();
        assertNotNull("WelcomeActivity went on to MainActivity", main);
        assertTrue(main.get().getSupportFragmentManager().findFragmentById(R.id.frameContent) instanceof HomeFragment);
    }
}
