/*
 * Robolectric tests of the app-level jobs. They cover what KFApplication stores and requests on
 * start, how it calls the proxyApplication class, and the forced-update path from server config to
 * the browser. They also cover the splash's cache clearing and game launch, crash capture and the
 * next splash's report, toast categories, KFHelper switches, and how SDKPluginWrapper picks plugin
 * classes. startApp repeats an app start on a fresh KFApplication, so config changed by a test
 * takes effect.
 */
package com.kf.framework;

import static com.kf.framework.KFApplication.KEY_APP_FORCED_UPDATING;
import static com.kf.framework.KFApplication.KEY_APP_FORCED_UPDATING_URL;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Looper;
import android.os.Process;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyLog;
import com.kf.example.GameActivity;
import com.kf.stub.SdkServerStub;
import com.kf.utils.KFLog;
import com.kf.utils.LogText;
import com.kf.utils.ToastBuilder;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AppJobsTest extends SdkTestBase {
    /**
     * URL the server is told to return for a forced update, and the one expected in the browser
     * intent.
     */
    private static final String URL = "http://update.example/game.apk";
    /**
     * Static so that the Proxy instance, created from its class name, can record calls for the
     * test to read in order.
     */
    private static final List<String> proxyCalls = new ArrayList<>();

    /** The game's proxyApplication class named in meta-data. */
    public static class Proxy implements IApplicationListener {
        /**
         * Each hook appends its name, so the list shows both which hooks ran and in what order.
         */
        public void attachBaseContext(Context base) { proxyCalls.add("attach"); }
        public void onCreate() { proxyCalls.add("create"); }
        public void onConfigurationChanged(Configuration config) { proxyCalls.add("config"); }
    }

    private static SharedPreferences prefs() {
        return KFApplication.getInstance().getPreferences();
    }

    /** Another app start, through the entry points Android calls. */
    private static KFApplication startApp() {
        // Runs attach then create on a new KFApplication, the same order Android uses when it
        // starts an app.
        KFApplication app = new KFApplication();
        app.attachBaseContext(RuntimeEnvironment.getApplication().getBaseContext());
        app.onCreate();
        return app;
    }

    private static SplashActivity splash() {
        // After setup, idling two seconds lets the splash's delayed work run before callers
        // inspect it.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        return splash;
    }

    private static void confirm() {
        // Assumes the latest dialog uses the kf_alert_dialog layout; otherwise findViewById
        // returns null and the click throws.
        ShadowDialog.getLatestDialog().findViewById(R.id.kf_dialog_confirm).performClick();
    }

    @Test
    public void appStartStoresAppInfoAndConfigAndCallsTheProxy() throws Exception {
        // The application Robolectric started writes its config asynchronously, so the test waits
        // until the forced-update key exists.
        await(() -> prefs().contains(KEY_APP_FORCED_UPDATING));
        assertFalse(prefs().getBoolean(KEY_APP_FORCED_UPDATING, true));
        // Version code 1, "1.0" and "KF SDK" are copied from the package info into the
        // preferences.
        assertEquals(1, prefs().getInt(KFApplication.KEY_VERSION_CODE, 0));
        assertEquals("1.0", prefs().getString(KFApplication.KEY_VERSION_NAME, null));
        assertEquals("KF SDK", prefs().getString(KFApplication.KEY_APP_NAME, null));

        Context context = RuntimeEnvironment.getApplication();
        Bundle meta = new Bundle();
        meta.putString("proxyApplication", Proxy.class.getName());
        // Puts meta-data into the package info so the next start finds proxyApplication and
        // creates Proxy.
        shadowOf(context.getPackageManager()).getInternalMutablePackageInfo(context.getPackageName())
                .applicationInfo.metaData = meta;
        // debugMode is "1" only during this start, and the assertion below expects framework
        // logging to be off afterwards; it is reset to "0" before anything else runs.
        SDKPluginWrapper.getDeveloperInfo().put("debugMode", "1");
        KFApplication app = startApp();
        SDKPluginWrapper.getDeveloperInfo().put("debugMode", "0");
        assertFalse(KFLog.isOpen);
        // Waits for a config request to reach config.example, then checks that no recorded request
        // used plain http.
        await(() -> !SdkServerStub.schemes("config.example", "/foreign/init/config.php").isEmpty());
        assertFalse(SdkServerStub.schemes("config.example", "/foreign/init/config.php").contains("http"));
        // One configuration change must reach the proxy after attach and create, giving exactly
        // three calls in this order.
        app.onConfigurationChanged(new Configuration());
        assertEquals(Arrays.asList("attach", "create", "config"), proxyCalls);
    }

    @Test
    public void forcedUpdateConfigMakesTheSplashOpenTheBrowser() throws Exception {
        await(() -> prefs().contains(KEY_APP_FORCED_UPDATING));
        // The server reports version "2", newer than the installed version code 1, so the next
        // start sets the flag and stores URL.
        SdkServerStub.setForcedUpdate(1, "2", URL);
        startApp();
        await(() -> prefs().getBoolean(KEY_APP_FORCED_UPDATING, false));
        SdkServerStub.reset();
        assertEquals(URL, prefs().getString(KEY_APP_FORCED_UPDATING_URL, null));

        // With the flag set, the splash shows a dialog, and confirming it starts an ACTION_VIEW
        // intent for the stored URL.
        SplashActivity splash = splash();
        confirm();
        Intent browser = shadowOf(splash).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals(URL, browser.getDataString());
    }

    @Test
    public void serverConfigWithoutANewerReadableVersionClearsTheFlag() throws Exception {
        await(() -> prefs().contains(KEY_APP_FORCED_UPDATING));
        // Seeds a previously set flag and URL so the test can watch them being cleared.
        prefs().edit().putBoolean(KEY_APP_FORCED_UPDATING, true).putString(KEY_APP_FORCED_UPDATING_URL, URL).commit();
        // Version "1" equals the installed version code, so it is not newer: the flag and URL are
        // cleared while the first argument, 1, is still saved as the forced-update code.
        SdkServerStub.setForcedUpdate(1, "1", URL);
        startApp();
        await(() -> "".equals(prefs().getString(KEY_APP_FORCED_UPDATING_URL, null)));
        assertFalse(prefs().getBoolean(KEY_APP_FORCED_UPDATING, true));
        assertEquals(1, prefs().getInt(KFApplication.KEY_APP_FORCED_UPDATING_CODE, 0));

        prefs().edit().putBoolean(KEY_APP_FORCED_UPDATING, true).commit();
        // "new" is not a readable version, so it also clears the flag set just before.
        SdkServerStub.setForcedUpdate(1, "new", URL);
        startApp();
        await(() -> !prefs().getBoolean(KEY_APP_FORCED_UPDATING, true));
        SdkServerStub.reset();
    }

    @Test
    public void splashEmptiesTheCacheAndStartsTheGame() throws Exception {
        // A file nested one folder deep checks that clearing reaches subfolders.
        File cached = new File(KFApplication.sdCachePath, "old/file.tmp");
        cached.getParentFile().mkdirs();
        assertTrue(cached.createNewFile());

        SplashActivity splash = splash();
        // The cache directory itself remains, with zero entries.
        assertEquals(0, new File(KFApplication.sdCachePath).list().length);
        // With no flag and no crash log, the splash starts GameActivity at once and finishes
        // itself.
        assertEquals(GameActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void crashSavesTheLogRunsTheJobKillsAndTheNextSplashShowsItOnce() throws Exception {
        AtomicReference<Throwable> job = new AtomicReference<>();
        // The job is set only around startApp; clearing it afterwards shows that the handler
        // installed at start keeps the job it was given.
        KFHelper.setUnCExcCustomJob(job::set);
        KFApplication app = startApp();
        KFHelper.setUnCExcCustomJob(null);
        RuntimeException crash = new RuntimeException("game crashed");
        // Calls the default handler directly, as the runtime would for an uncaught exception; the
        // process must then be marked killed and the job must get the same throwable.
        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), crash);
        await(() -> ShadowProcess.wasKilled(Process.myPid()));
        assertSame(crash, job.get());

        SplashActivity splash = splash();
        // The next splash shows the saved crash text, beginning with the exception's toString, in
        // a KFAlertDialog.
        TextView content = ShadowDialog.getLatestDialog().findViewById(R.id.kf_dialog_content);
        assertTrue(content.getText().toString().startsWith("java.lang.RuntimeException: game crashed"));
        confirm();
        assertEquals(GameActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        // Confirming starts the game, and the log file has been consumed, so reading it again
        // gives "".
        assertEquals("", LogText.readLogClear(app));
    }

    @Test
    public void toastsShowTheirCategoryGravityAndSingleOnesReuseOneToast() {
        Context context = RuntimeEnvironment.getApplication();
        // Categories come in pairs: 0 and 1 keep the default gravity, 2 and 3 use CENTER, 4 and 5
        // use TOP. For example, category 5 gives index 5/2 = 2, which is TOP.
        int[] gravity = {Toast.makeText(context, "", 0).getGravity(), Gravity.CENTER, Gravity.TOP};
        for (int category = 0; category < 6; category++) {
            ToastBuilder.make(context, "text " + category, category);
            assertEquals("text " + category, ShadowToast.getTextOfLatestToast());
            assertEquals(gravity[category / 2], ShadowToast.getLatestToast().getGravity());
        }
        // The toast shown last, made for category 5, is the one reused by TOP_TOAST_SINGLE, which
        // only changes its text to the app_name string.
        Toast single = ShadowToast.getLatestToast();
        ToastBuilder.make(context, R.string.app_name, ToastBuilder.TOP_TOAST_SINGLE);
        assertSame(single, ShadowToast.getLatestToast());
        assertEquals("KF SDK", ShadowToast.getTextOfLatestToast());

        int shown = ShadowToast.shownToastCount();
        // Categories outside 0 to 5, here 6 and -1, show nothing, so the shown count does not
        // change.
        ToastBuilder.make(context, "none", 6);
        ToastBuilder.make(context, R.string.app_name, -1);
        assertEquals(shown, ShadowToast.shownToastCount());
    }

    @Test
    public void helpersSwitchLogsAndCrashCaptureAndTellTheApp() throws Exception {
        KFHelper.cancelAllFrameworkLog();
        // Cancelling turns off both KFLog and Volley's debug logging; opening switches KFLog back
        // on.
        assertFalse(KFLog.isOpen || VolleyLog.DEBUG);
        KFHelper.openAllFrameworkLog();
        assertTrue(KFLog.isOpen);
        assertSame(RuntimeEnvironment.getApplication(), KFHelper.getAppContext());
        assertEquals("KF SDK", KFHelper.getAPPName());
        assertEquals("com.kf.framework", KFHelper.getPackageName());
        // exception2String gives the throwable's toString followed by its stack trace, which here
        // includes this test method; a null throwable gives null.
        String text = KFHelper.exception2String(new IllegalStateException("bad"));
        assertTrue(text.startsWith("java.lang.IllegalStateException: bad"));
        assertTrue(text.contains("at com.kf.framework.AppJobsTest.helpers"));
        assertNull(KFHelper.exception2String(null));

        AtomicReference<Throwable> system = new AtomicReference<>();
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> system.set(e));
        // With crash capture off for this start, the handler set just before stays the default, so
        // the crash reaches it directly.
        KFHelper.isSupportUnCatchExc(false);
        startApp();
        KFHelper.isSupportUnCatchExc(true);
        RuntimeException crash = new RuntimeException("off");
        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), crash);
        assertSame(crash, system.get());
        await(() -> ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void pluginConfigureTakesThePluginKeysOrTheChannelsDefaults() {
        Hashtable<String, String> info = SDKPluginWrapper.getDeveloperInfo();
        // Copies the shared static developer info so the finally block can restore it for later
        // tests.
        Hashtable<String, String> saved = new Hashtable<>(info);
        try {
            // With PluginStatistic removed, its default StatisticKF fills in, while the configured
            // PluginUser and PluginIAP values are returned exactly as written, slashes included.
            info.remove("PluginStatistic");
            info.put("PluginIAP", "com/game/Pay");
            assertEquals(Map.of("PluginUser", "UserKF", "PluginIAP", "com/game/Pay", "PluginStatistic", "StatisticKF"),
                    SDKPluginWrapper.getPluginConfigure());
            Map<String, String> defaults = Map.of("PluginUser", "UserKF", "PluginIAP", "PayKF",
                    "PluginStatistic", "StatisticKF");
            // For the channels kf_reverse and baidufromcp2, the channel's defaults replace the
            // configured values, so PluginIAP goes back to PayKF.
            info.put("channel", "kf_reverse");
            assertEquals(defaults, SDKPluginWrapper.getPluginConfigure());
            info.put("channel", "baidufromcp2");
            assertEquals(defaults, SDKPluginWrapper.getPluginConfigure());
        } finally {
            info.clear();
            info.putAll(saved);
        }
    }
}
