/*
 * Exercises the user flow of KFSDKUser from a game's side against SdkServerStub. It covers init,
 * login through the account dialog, change of account, logout, exit, the user centre activity, the
 * float icon service, and lifecycle forwarding through SDKPluginWrapper. A listener set in start
 * appends every user code to codes. run and choose take the list size before an action and return
 * the first code added after it, so each assertion reads that action's own result. Later tests
 * call UserWrapper and the response parsers directly, with a recorder callback that writes into
 * the same list.
 */
package com.kf.framework;

import static android.content.DialogInterface.BUTTON_NEGATIVE;
import static android.content.DialogInterface.BUTTON_NEUTRAL;
import static android.content.DialogInterface.BUTTON_POSITIVE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import com.kf.framework.api.AccessTokenParser;
import com.kf.framework.api.VersionChecker;
import com.kf.framework.callback.InitCallback;
import com.kf.framework.callback.UserCallback;
import com.kf.framework.callback.VerifyUserCallback;
import com.kf.framework.java.KFSDK;
import com.kf.framework.java.KFSDKUser;
import com.kf.stub.SdkServerStub;
import com.kf.widget.dialog.KFAlertDialog;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

/** Jobs J4 to J10 and J15 from KFSDK.init through KFSDKUser, the dialogs, the float icon and the user centre. */
@RunWith(RobolectricTestRunner.class)
public class UserJobsTest extends SdkTestBase {
    /**
     * Class name the started and stopped service intents are compared with.
     */
    private static final String FLOAT = KFFloatViewService.class.getName();
    private final List<Integer> codes = new ArrayList<>();
    private final KFSDKUser user = KFSDKUser.getInstance();
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Set by start; userCentre reads the activity started from it.
     */
    private Activity game;

    private void start() {
        game = Robolectric.buildActivity(Activity.class).setup().get();
        user.setListener((code, msg) -> codes.add(code));
        // Init reports 0 or 1 asynchronously; start does not wait for it, init does.
        KFSDK.init(game);
    }

    private void init() throws Exception {
        start();
        await(() -> !codes.isEmpty());
    }

    private void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the action and returns the next code at the listener. */
    private int run(Runnable action) throws Exception {
        int n = codes.size();
        action.run();
        await(() -> codes.size() > n);
        return codes.get(n);
    }

    /** Runs the action, clicks a button of the dialog it shows, returns the next code. */
    private int choose(Runnable action, int which) throws Exception {
        return run(() -> {
            // Clearing recorded dialogs first makes getLatestAlertDialog return the one this
            // action shows, not an earlier one.
            ShadowAlertDialog.reset();
            action.run();
            // The dialog is posted to the main looper, so the looper is idled before the button is
            // looked up.
            idle();
            ShadowAlertDialog.getLatestAlertDialog().getButton(which).performClick();
        });
    }

    private String[] userInfo() {
        // User id, token and open id in that order; the login test compares them index by index.
        return new String[] {user.getUserId(), user.getToken(), user.getOpenId()};
    }

    @Test
    public void initGivesZero() throws Exception {
        init();
        assertEquals(List.of(0), codes);
        assertTrue(MatrixAgent.getInstance().isInited());
    }

    @Test
    public void initShowsUpdateForNewerVersionAndGivesOneWithoutSession() throws Exception {
        // A newer latest version shows an update dialog. Its negative button finishes the game
        // activity, and no init code is reported.
        SdkServerStub.setLatestVersion("3.0.1");
        ShadowAlertDialog.reset();
        start();
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        ShadowAlertDialog.getLatestAlertDialog().getButton(BUTTON_NEGATIVE).performClick();
        idle();
        assertTrue(game.isFinishing());
        assertTrue(codes.isEmpty());

        // reset leaves codes alone; the list is empty here only because the update path reported
        // nothing.
        SdkServerStub.reset();
        // With sessions refused, init gives 1 and does not mark the agent inited.
        SdkServerStub.refuseSessions(true);
        init();
        assertEquals(List.of(1), codes);
        assertFalse(MatrixAgent.getInstance().isInited());

        SdkServerStub.reset();
        // This pre-release version string brings no update dialog, so init completes with 0.
        SdkServerStub.setLatestVersion("3.1.0-beta");
        codes.clear();
        init();
        assertEquals(List.of(0), codes);
    }

    @Test
    public void unavailableServerGivesOneAtInitAndThreeAtVerifyAndAccessToken() throws Exception {
        // With no server reply, init gives 1, and verifyUser and getAccessToken both give 3 to the
        // recorder.
        SdkServerStub.unavailable(true);
        init();
        assertEquals(List.of(1), codes);
        assertEquals(3, run(() -> UserWrapper.verifyUser(new JSONObject(), recorder(), null)));
        assertEquals(3, run(() -> UserWrapper.getAccessToken("100001", new JSONObject(), recorder())));
    }

    @Test
    public void loginWithEachAccountGivesItsOwnUserInfo() throws Exception {
        init();
        // The negative button logs in the first account, 100001, gives 2 and starts the float
        // service. A second login while logged in only shows a toast.
        assertEquals(2, choose(user::login, BUTTON_NEGATIVE));
        assertEquals(FLOAT, shadowOf(app).getNextStartedService().getComponent().getClassName());
        String[] one = userInfo();
        assertEquals("100001", one[0]);
        user.login();
        idle();
        assertEquals("已登录!", ShadowToast.getTextOfLatestToast());

        // After logout gives 4, the neutral button logs in the second account. Its user id, token
        // and open id all differ from the first, its user name equals its user id, and the channel
        // is matrix.
        assertEquals(4, run(user::logout));
        assertEquals(2, choose(user::login, BUTTON_NEUTRAL));
        String[] two = userInfo();
        assertEquals("openid-100002", two[2]);
        for (int i = 0; i < 3; i++) {
            assertNotEquals(one[i], two[i]);
        }
        assertEquals(two[0], user.getUserName());
        assertEquals("matrix", user.getChannel());
    }

    @Test
    public void loginGivesThreeBeforeInitAndWithTheFailButton() throws Exception {
        // Login issued before init completes gives 3, followed by init's own 0. Afterwards the
        // positive button fails the login with 3 and leaves both login flags false.
        start();
        user.login();
        await(() -> codes.size() == 2);
        assertEquals(List.of(3, 0), codes);

        assertEquals(3, choose(user::login, BUTTON_POSITIVE));
        assertFalse(MatrixAgent.getInstance().ismLogined());
        assertFalse(UserKF.ifLogin);
    }

    @Test
    public void changeAccountGivesSevenWithTheOtherAccountOrEight() throws Exception {
        init();
        choose(user::login, BUTTON_NEGATIVE);
        // In the change-account dialog, the neutral button switches to 100002 with 7. The positive
        // button gives 8, stops the float service and clears both login flags.
        assertEquals(7, choose(user::changeAccout, BUTTON_NEUTRAL));
        assertEquals("100002", user.getUserId());
        assertTrue(MatrixAgent.getInstance().ismLogined());

        assertEquals(8, choose(user::changeAccout, BUTTON_POSITIVE));
        assertEquals(FLOAT, shadowOf(app).getNextStoppedService().getComponent().getClassName());
        assertFalse(MatrixAgent.getInstance().ismLogined());
        assertFalse(UserKF.ifLogin);
    }

    @Test
    public void logoutGivesFourAndStopsTheFloatIcon() throws Exception {
        init();
        choose(user::login, BUTTON_NEGATIVE);
        // Logout gives 4 and stops the float service that login started.
        assertEquals(4, run(user::logout));
        assertEquals(FLOAT, shadowOf(app).getNextStoppedService().getComponent().getClassName());
        assertFalse(MatrixAgent.getInstance().ismLogined());
        assertFalse(UserKF.ifLogin);
    }

    @Test
    public void exitGivesNineOnCancelAndTenOnConfirm() throws Exception {
        init();
        choose(user::login, BUTTON_NEGATIVE);
        // In the exit dialog, cancel gives 9 and confirm gives 10, and either click dismisses the
        // dialog.
        assertEquals(9, run(() -> exitAndClick(R.id.kf_dialog_cancel)));
        assertEquals(10, run(() -> exitAndClick(R.id.kf_dialog_confirm)));
    }

    private void exitAndClick(int button) {
        user.exit();
        idle();
        // Exit shows a KFAlertDialog, so its buttons are found by view id rather than by the
        // dialog button constants.
        KFAlertDialog dialog = (KFAlertDialog) ShadowDialog.getLatestDialog();
        dialog.findViewById(button).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void userCentreSwitchesPanelsChangesAccountAndLogsOut() throws Exception {
        init();
        choose(user::login, BUTTON_NEGATIVE);
        // The first child of panel1 hides it and shows panel2, whose first child shows panel1
        // again. The second child opens the change-account dialog, and the third logs out with 4
        // and finishes the user centre.
        ViewGroup panel1 = userCentre().findViewById(R.id.panel1);
        ViewGroup panel2 = panel1.getRootView().findViewById(R.id.panel2);
        panel1.getChildAt(0).performClick();
        assertEquals(View.INVISIBLE, panel1.getVisibility());
        assertEquals(View.VISIBLE, panel2.getVisibility());
        panel2.getChildAt(0).performClick();
        assertEquals(View.VISIBLE, panel1.getVisibility());

        assertEquals(7, choose(() -> panel1.getChildAt(1).performClick(), BUTTON_NEUTRAL));
        assertEquals("100002", user.getUserId());
        ViewGroup again = userCentre().findViewById(R.id.panel1);
        assertEquals(4, run(() -> again.getChildAt(2).performClick()));
        assertTrue(((Activity) again.getContext()).isFinishing());
    }

    private Activity userCentre() {
        user.userCenter();
        idle();
        // userCenter starts an activity from the game and Robolectric only records the intent, so
        // the activity is built from that intent here.
        Intent intent = shadowOf(game).getNextStartedActivity();
        return Robolectric.buildActivity(KFFloatViewDetailActivity.class, intent).setup().get();
    }

    @Test
    public void floatIconOpensUserCentreHidesOnPauseAndLifecycleReachesTheCallback() throws Exception {
        init();
        choose(user::login, BUTTON_NEGATIVE);
        // The service is built from the intent login started and given start id 1. Later pause and
        // resume intents go to this same instance with ids 2 and 3.
        ServiceController<KFFloatViewService> service = Robolectric.buildService(KFFloatViewService.class,
                shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
        ShadowWindowManagerImpl wm = Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE));
        // The float icon is the view most recently added to the window manager.
        View icon = wm.getViews().get(wm.getViews().size() - 1);
        assertTrue(icon instanceof ImageView);
        long t = SystemClock.uptimeMillis();
        // A down, then an up 50 ms later at the same point, opens the user centre. After a second
        // of looper time the icon's layout x is at most 5 - width / 2, e.g. at most -355 on a
        // 720-pixel-wide display.
        icon.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        icon.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 10, 10, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(KFFloatViewDetailActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        int width = app.getResources().getDisplayMetrics().widthPixels;
        assertTrue(KFApplication.getInstance().getWindowManagerLayoutParams().x <= 5 - width / 2);

        List<String> calls = new ArrayList<>();
        // The dynamic proxy records the name of each IActivityCallback method called on it and
        // returns null.
        SDKPluginWrapper.setActivityCallback((IActivityCallback) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] {IActivityCallback.class}, (p, m, a) -> calls.add(m.getName()) ? null : null));
        // onPause and onResume each start the float service again; passing those intents to the
        // running service hides and then shows the icon.
        SDKPluginWrapper.onPause();
        service.withIntent(shadowOf(app).getNextStartedService()).startCommand(0, 2);
        assertEquals(View.INVISIBLE, icon.getVisibility());
        SDKPluginWrapper.onResume();
        service.withIntent(shadowOf(app).getNextStartedService()).startCommand(0, 3);
        assertEquals(View.VISIBLE, icon.getVisibility());
        SDKPluginWrapper.onActivityResult(1, 2, null);
        SDKPluginWrapper.onBackPressed();
        SDKPluginWrapper.onNewIntent(null);
        SDKPluginWrapper.onStop();
        SDKPluginWrapper.onRestart();
        SDKPluginWrapper.onDestroy();
        SDKPluginWrapper.onConfigurationChanged(null);
        // The callback is cleared so it does not outlive this test.
        SDKPluginWrapper.setActivityCallback(null);
        assertEquals(List.of("onPause", "onResume", "onActivityResult", "onBackPressed", "onNewIntent", "onStop",
                "onRestart", "onDestroy", "onConfigurationChanged"), calls);
        // Destroying the service removes the icon from the window manager.
        service.destroy();
        assertFalse(wm.getViews().contains(icon));
    }

    @Test
    public void isSupportFunctionAnswersFromUserKFMethods() throws Exception {
        init();
        // The answers follow the methods UserKF has: userCenter and exit are supported, pay is
        // not.
        UserKF kf = new UserKF(game);
        assertTrue(kf.isSupportFunction("userCenter"));
        assertTrue(kf.isSupportFunction("exit"));
        assertFalse(kf.isSupportFunction("pay"));
    }

    @Test
    public void verifyGivesTwoWithUserIdForAnIssuedLoginAndThreeForAnother() throws Exception {
        init();
        choose(user::login, BUTTON_NEGATIVE);
        // KFSDKUser keeps its UserKF in a private field named user; that object's userInfo holds
        // the login reply the server issued.
        Field plugin = KFSDKUser.class.getDeclaredField("user");
        plugin.setAccessible(true);
        JSONObject issued = ((UserKF) plugin.get(user)).userInfo;
        List<String> verified = new ArrayList<>();
        VerifyUserCallback verify = new VerifyUserCallback() {
            public void onSuccess(JSONObject data) {
                verified.add(data.optString("guid"));
            }

            public void onFail(String msg) {
                verified.add(msg);
            }
        };
        // userId is cleared so the check below shows that verification sets it from the reply's
        // guid.
        user.userId = null;
        assertEquals(2, run(() -> UserWrapper.verifyUser(issued, recorder(), verify)));
        assertEquals("100001", user.userId);
        // A copy with a token the server never issued fails with 3, and the verify callback gets
        // the server's message.
        JSONObject other = new JSONObject(issued.toString());
        other.getJSONObject("data").put("token", "not-issued");
        assertEquals(3, run(() -> UserWrapper.verifyUser(other, recorder(), verify)));
        assertEquals(List.of("100001", "login not verified"), verified);
        // Every request to these user paths was made over https.
        for (String path : new String[] {"/user/simulate/", "/user/verify", "/oauth/request"}) {
            assertEquals(path, Set.of("https"), new HashSet<>(SdkServerStub.schemes("z.gamesdk.example", path)));
        }
    }

    private UserCallback recorder() {
        return new UserCallback() {
            public void onSuccess(int type, String msg, JSONObject data) {
                codes.add(type);
            }

            public void onFail(int type, String msg) {
                codes.add(type);
            }
        };
    }

    @Test
    public void refusedTokenGivesThreeAndRefusedVersionCheckGoesOnToSession() throws Exception {
        // AccessTokenParser gives 3 both for a refused reply and for an accepted one without guid,
        // and leaves userId as it was.
        JSONObject refused = new JSONObject("{\"info\":{\"result\":1,\"errorinfo\":\"no\"}}");
        user.userId = "kept";
        assertEquals(3, run(() -> new AccessTokenParser(recorder()).onResponse(refused)));
        JSONObject noGuid = new JSONObject("{\"info\":{\"result\":0,\"errorinfo\":\"\"},\"data\":{\"token\":\"t\"}}");
        assertEquals(3, run(() -> new AccessTokenParser(recorder()).onResponse(noGuid)));
        assertEquals("kept", user.userId);
        // VersionChecker treats the same refusal as no update and goes on, ending in 0 from the
        // session step.
        assertEquals(0, run(() -> new VersionChecker(null, new InitCallback() {
            public void onSuccess(int type, String msg) {
                codes.add(type);
            }

            public void onFail(int type, String msg) {
                codes.add(type);
            }
        }).onResponse(refused)));
    }
}
