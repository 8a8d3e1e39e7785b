/*
 * The start (README): runs the app under Robolectric as a user starts it. The host part of
 * SdkTestBase loads the native stand-in and brings the server stand-in up; then SplashActivity is
 * launched through KFApplication, and what each screen shows is printed.
 */
package com.kf.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.kf.framework.KFApplication;
import com.kf.framework.SdkTestBase;
import com.kf.framework.SplashActivity;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * Runs under RobolectricTestRunner so that the Android classes below act on an in-memory device;
 * the await helper used further down comes from the SdkTestBase parent.
 */
@RunWith(RobolectricTestRunner.class)
public class StartRunner extends SdkTestBase {

    @Test
    public void start() throws Exception {
        say("application: " + RuntimeEnvironment.getApplication().getClass().getName() + ", "
                + KFApplication.getInstance().getAppName());
        // setup() takes the splash through create, start and resume, so its layout is inflated and
        // any delayed work it posts is queued on the main looper.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The id is looked up by name at runtime; if the name is missing, getIdentifier gives 0,
        // findViewById returns null, and the next line throws.
        ViewGroup root = (ViewGroup) splash.findViewById(splash.getResources()
                .getIdentifier("rl_kf_splash", "id", splash.getPackageName()));
        say("splash: layout kf_splash, " + root.getClass().getSimpleName() + " with "
                + root.getChildCount() + " view (logo), fading in");
        // Moves the paused main looper's clock forward two seconds so tasks the splash posted with
        // a delay run before the next activity is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        // getNextStartedActivity returns the intent the splash passed to startActivity, or null if
        // there was none.
        Intent next = shadowOf(splash).getNextStartedActivity();
        say("splash: started " + next.getComponent().getClassName() + ", finishing=" + splash.isFinishing());
        // GameActivity is built from that same intent; its onCreate sets the listeners and calls
        // KFSDK.init, and init success then calls login.
        Robolectric.buildActivity(GameActivity.class, next).setup();
        // Login follows init asynchronously, so this polls until a dialog appears.
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);

        AlertDialog login = ShadowAlertDialog.getLatestAlertDialog();
        say("screen: dialog '" + shadowOf(login).getTitle() + "' showing=" + login.isShowing() + ", buttons: "
                + text(login, DialogInterface.BUTTON_NEGATIVE) + " / " + text(login, DialogInterface.BUTTON_NEUTRAL)
                + " / " + text(login, DialogInterface.BUTTON_POSITIVE));
    }

    /**
     * getButton gives null for a button the dialog lacks, so each which passed here must be one of
     * the dialog's buttons.
     */
    private static String text(AlertDialog dialog, int which) {
        View button = dialog.getButton(which);
        return String.valueOf(((android.widget.Button) button).getText());
    }

    private static void say(String line) {
        System.out.println("start: " + line);
    }
}
