package com.caltano.torlelia;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.caltano.torlelia.activity.MainActivity;
import com.caltano.torlelia.activity.WelcomeActivity;
import com.xgyykjyd.xysdgqjjyd.R;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;

import stubserver.StubServer;

/**
 * The app's start on its host, Robolectric: with the stand-in server running, it launches
 * WelcomeActivity as Android would, agrees to the privacy dialog and grants the location
 * permissions as a user would, lets the looper run through the splash to MainActivity, then prints
 * the screen's texts and saves a screenshot to target/screenshots/start.png.
 * Run: mvn -B -ntp test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    /**
     * Package-visible and static so StartAndHomeTest shares the running server; a test that
     * restarts it replaces this reference.
     */
    static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        // Android's own default handler, which Bugly (set up at start) hands a crash on to; with none,
        // Bugly ends the whole test JVM with System.exit(1) at any background thread's exception.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> {
            System.err.print("Exception in thread \"" + thread.getName() + "\" ");
            e.printStackTrace();
        });
        server = StubServer.start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /** Launches the app up to its home screen; null if WelcomeActivity never moved on. */
    public static ActivityController<MainActivity> launch() throws InterruptedException {
        // Granted first so WelcomeActivity does not stop on a permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        ActivityController<WelcomeActivity> welcome = Robolectric.buildActivity(WelcomeActivity.class).setup();
        Dialog privacy = ShadowDialog.getLatestDialog();
        // The dialog shows only while consent is not saved, so it may be absent or already closed.
        if (privacy != null && privacy.isShowing()) {
            privacy.findViewById(R.id.btOpen).performClick();
        }
        // 200 rounds of 100 ms give 20 s of looper time, past the splash's 7 s fallback.
        Intent next = runUntilStarted(welcome.get(), 200);
        if (next == null) {
            return null;
        }
        // WelcomeActivity finished itself when it moved on; Android would now destroy it.
        welcome.pause().stop().destroy();
        // Building MainActivity from the recorded intent keeps any extras WelcomeActivity put on
        // it.
        return Robolectric.buildActivity(MainActivity.class, next).setup();
    }

    /** Runs the main looper (and lets background threads work) until the activity starts another. */
    static Intent runUntilStarted(Activity activity, int rounds) throws InterruptedException {
        for (int i = 0; i < rounds; i++) {
            // Looper time advances in 100 ms steps, and the 20 ms real sleep lets background
            // threads post their results.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null) {
                return next;
            }
            Thread.sleep(20);
        }
        return null;
    }

    @Test
    public void start() throws Exception {
        ActivityController<MainActivity> main = launch();
        if (main == null) {
            throw new AssertionError("WelcomeActivity did not go on to MainActivity");
        }
        // One more second of looper time lets posted work finish before the texts are read and the
        // screen drawn.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Activity activity = main.get();
        View decor = activity.getWindow().getDecorView();
        System.out.println("Activity: " + activity.getClass().getName());
        printTexts(decor);
        // Sized from the laid-out decor view; NATIVE graphics mode makes draw() render real
        // pixels.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        File out = new File("target/screenshots/start.png");
        out.getParentFile().mkdirs();
        try (OutputStream os = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
        }
        System.out.println("Screenshot: " + out.getAbsolutePath());
    }

    static void printTexts(View view) {
        // Hidden views and everything under them are skipped, and only non-empty texts are
        // printed.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  text: " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
