/*
 * Drives the KFSDKPay payment API from a game's side against SdkServerStub. Each test sets
 * listeners, runs KFSDK.init and can log in, then pays or queries orders and checks the codes and
 * messages the pay listener received, in order. The helpers share the codes and msgs lists, which
 * grow by one entry per listener call. Tests therefore take the list size before an action and
 * index from it. Other tests call PayWrapper, the response parsers, PayCheckLooper and
 * PayResultCallback directly to pin down which code each server reply or callback path yields.
 */
package com.kf.framework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Looper;
import android.widget.TextView;

import com.kf.framework.api.OrderIdParser;
import com.kf.framework.api.OrderInfoParser;
import com.kf.framework.api.PayResponseListener;
import com.kf.framework.callback.OrderCallback;
import com.kf.framework.callback.OrderInfoCallback;
import com.kf.framework.callback.PayCallback;
import com.kf.framework.java.KFSDK;
import com.kf.framework.java.KFSDKPay;
import com.kf.framework.java.KFSDKUser;
import com.kf.stub.SdkServerStub;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class PayJobsTest extends SdkTestBase {
    /**
     * Host under which SdkServerStub records the order requests that simulated and payJob read
     * back.
     */
    private static final String API = "api.sdkhost.example";
    /**
     * In start's listener, codes and msgs are appended in the same call, so msgs.get(i) belongs to
     * codes.get(i).
     */
    private final List<Integer> codes = new ArrayList<>();
    private final List<String> msgs = new ArrayList<>();
    /**
     * User listener codes. start waits here for 0 after init, and login waits for 2.
     */
    private final List<Integer> userCodes = new ArrayList<>();
    private final KFSDKPay sdkPay = KFSDKPay.getInstance();
    /**
     * A plain host activity built per test instance. KFSDK.init and PayKF both receive it.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    /** The game's start: listeners, KFSDK.init until 0, then login through 账号一 when asked. */
    private void start(boolean login) throws Exception {
        KFSDKUser.getInstance().setListener((c, m) -> userCodes.add(c));
        sdkPay.setListener((c, m) -> {
            codes.add(c);
            msgs.add(m);
        });
        KFSDK.init(activity);
        // Init reports through the user listener, so waiting for 0 there orders init before any
        // pay call.
        await(() -> userCodes.contains(0));
        if (login) {
            login();
        }
    }

    private void login() throws Exception {
        KFSDKUser.getInstance().login();
        // Runs queued main-thread work so the login dialog exists before it is fetched. The
        // negative button picks the first account, and 2 on the user listener marks success.
        shadowOf(Looper.getMainLooper()).idle();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        await(() -> userCodes.contains(2));
    }

    /** Pays through the dialog's button and checks the result; returns the amount the dialog shows. */
    private String pay(String amount, int button, int result) throws Exception {
        // Remembers how many pay results came before, so the wait and the check below look only at
        // the entry this payment adds.
        int n = codes.size();
        sdkPay.pay(map("amount", amount, "order_no", "g-" + amount, "gameextend", "ext", "coinname", "gold",
                "rate", "10", "roleId", "r1", "roleName", "hero", "roleLevel", "3", "product_name", "gem",
                "servername", "s1", "serverid", "1"));
        // The amount dialog is posted to the main looper, so the looper is idled before the dialog
        // is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        // The shown text is returned so callers can check that the dialog quotes the requested
        // amount, e.g. 支付金额:6 for amount 6.
        String shown = ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.kf_dialog_content)).getText().toString();
        ShadowDialog.getLatestDialog().findViewById(button).performClick();
        await(() -> codes.size() > n);
        assertEquals(result, (int) codes.get(n));
        return shown;
    }

    /** The order number the server made, as the payment of it was asked for. */
    private static String simulated(int i) throws Exception {
        // Each /order/simulate request carries the orderid it was asked to pay. i picks the
        // request in arrival order, so 0 is the test's first payment.
        return SdkServerStub.received(API, "/order/simulate").get(i).getString("orderid");
    }

    @Test
    public void payJob() throws Exception {
        start(false);
        // Paying before login yields 1 with the not-logged-in message and shows no dialog. That is
        // why this call waits on codes directly instead of using pay().
        sdkPay.pay(map("amount", "6"));
        await(() -> codes.size() == 1);
        assertEquals(Arrays.asList(1), codes);
        assertEquals("未登陆!", msgs.get(0));
        login();
        assertEquals("支付金额:6", pay("6", R.id.kf_dialog_confirm, 0));
        assertEquals(simulated(0), sdkPay.getOrderNo());
        assertEquals("支付金额:30", pay("30", R.id.kf_dialog_confirm, 0));
        assertEquals(simulated(1), sdkPay.getOrderNo());
        assertNotEquals(simulated(0), simulated(1));
        // Cancelling gives 1 and a confirmed amount of 0 gives 10, so the whole list reads 1 (not
        // logged in), 0, 0, 1, 10.
        pay("12", R.id.kf_dialog_cancel, 1);
        pay("0", R.id.kf_dialog_confirm, 10);
        assertEquals(Arrays.asList(1, 0, 0, 1, 10), codes);

        // Only the first order submission is inspected. amount arrives as sent, while order_no and
        // gameextend must equal fixed strings instead of the game's values. The coin, role,
        // product and server name fields are absent from the body.
        JSONObject sent = SdkServerStub.received(API, "/order/submit/").get(0);
        assertEquals("6", sent.getString("amount"));
        assertEquals("Zy02\n", sent.getString("order_no"));
        assertEquals("ZXh0\n", sent.getString("gameextend"));
        for (String gone : new String[] {"coinname", "rate", "roleId", "roleName", "roleLevel", "product_name",
                "servername"}) {
            assertFalse(gone, sent.has(gone));
        }
    }

    @Test
    public void orderQueryJob() throws Exception {
        start(false);
        // Querying before login gives 11. After a paid order the query gives 12 and sets status 0
        // with message paid. An order id the server does not know gives 11 again, with the
        // server's text after the prefix.
        sdkPay.getOrderInfo(map("orderid", "KF0"));
        await(() -> codes.size() == 1);
        login();
        pay("6", R.id.kf_dialog_confirm, 0);
        sdkPay.getOrderInfo(map("orderid", sdkPay.getOrderNo()));
        await(() -> codes.size() == 3);
        assertEquals(0, sdkPay.getOrderStatus());
        assertEquals("paid", sdkPay.getOrderStatusMessage());
        sdkPay.getOrderInfo(map("orderid", "KF-unknown"));
        await(() -> codes.size() == 4);
        assertEquals(Arrays.asList(11, 0, 12, 11), codes);
        assertEquals("获取订单信息失败:unknown order: KF-unknown", msgs.get(3));
    }

    @Test
    public void unavailableServerGivesTenAtPay() throws Exception {
        start(true);
        // From here the server answers nothing, so the order request made after confirm fails and
        // the listener gets 10 with 获取订单失败:网络异常.
        SdkServerStub.unavailable(true);
        pay("6", R.id.kf_dialog_confirm, 10);
        assertEquals("获取订单失败:网络异常", msgs.get(0));
    }

    /** Runs the looper for ms, then waits for the tick's result and the reply of its order query (12). */
    private void tick(long ms) throws Exception {
        int n = codes.size();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
        // Each tick must add exactly two codes, the poll's own result and then 12 from its order
        // query. Any other count times out.
        await(() -> codes.size() == n + 2);
    }

    @Test
    public void payPollingJob() throws Exception {
        start(true);
        String[] order = new String[1];
        // The order is created through PayWrapper directly so the poller has a server-issued order
        // number to query.
        PayWrapper.getOrderId(map("amount", "6"), new OrderCallback() {
            public void getOrderSuccess(int type, HashMap<String, Object> params) {
                order[0] = (String) params.get("order_no");
            }

            public void getOrderFail(int type, String errMsg) {
            }
        });
        await(() -> order[0] != null);
        // Poll results reach the pay listener through PayResultCallback and the PayKF it wraps.
        PayCallback callback = new PayResultCallback(new PayKF(activity));

        // With arguments 3000 and 1000, checks at 0, 1000 and 2000 ms each give 7 then 12 while
        // the order is unpaid. The next second adds a single 1, which ends the list.
        new PayCheckLooper(3000, 1000, callback, order[0], null).start();
        tick(0);
        tick(1000);
        tick(1000);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(Arrays.asList(7, 12, 7, 12, 7, 12, 1), codes);

        codes.clear();
        // With 10000, the check right after markPaid still gives 7 and 12, and the one after gives
        // 0 and 12. Ten further seconds add no code, so polling stops after success.
        new PayCheckLooper(10000, 1000, callback, order[0], null).start();
        tick(0);
        SdkServerStub.markPaid(order[0]);
        tick(1000);
        tick(1000);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertEquals(Arrays.asList(7, 12, 7, 12, 0, 12), codes);
    }

    @Test
    public void getOrderIdSendsACopyAndHandsTheCallersMapOnWithTheServersOrderNumber() throws Exception {
        // The same map object must come back with its own keys kept, while its order_no has been
        // replaced by a number the server issued, which markPaid then accepts.
        HashMap<String, Object> trade = map("amount", "6", "order_no", "g-6", "roleId", "r1");
        List<HashMap<String, Object>> got = new ArrayList<>();
        PayWrapper.getOrderId(trade, new OrderCallback() {
            public void getOrderSuccess(int type, HashMap<String, Object> params) {
                got.add(params);
            }

            public void getOrderFail(int type, String errMsg) {
            }
        });
        await(() -> !got.isEmpty());
        assertSame(trade, got.get(0));
        assertEquals("r1", trade.get("roleId"));
        assertTrue(SdkServerStub.markPaid((String) trade.get("order_no")));
    }

    private static JSONObject reply(int result, String data) throws Exception {
        // Builds a reply with the given result, an errorinfo of e followed by the result, and the
        // given data, e.g. result 1 gives errorinfo e1.
        return new JSONObject("{info:{result:" + result + ",errorinfo:'e" + result + "'},data:" + data + "}");
    }

    @Test
    public void parsersFollowTheServersResult() throws Exception {
        List<String> seen = new ArrayList<>();
        HashMap<String, Object> params = map("amount", "6");
        OrderCallback order = new OrderCallback() {
            public void getOrderSuccess(int type, HashMap<String, Object> p) {
                seen.add(type + " " + p.get("order_no") + " " + (p == params));
            }

            public void getOrderFail(int type, String errMsg) {
                seen.add(type + " " + errMsg);
            }
        };
        // For OrderIdParser, result 0 with order_number KF1 gives success type 9 with the same
        // params map, now holding KF1 as order_no. Result 1, and result 0 without order_number,
        // both fail with 10.
        new OrderIdParser(params, order).handleResponse(reply(0, "{order_number:'KF1'}"));
        new OrderIdParser(params, order).handleResponse(reply(1, "{}"));
        new OrderIdParser(params, order).handleResponse(reply(0, "{}"));
        OrderInfoCallback info = new OrderInfoCallback() {
            public void success(int type, String msg, JSONObject data) {
                seen.add(type + " " + msg + " " + data.optJSONObject("data"));
            }

            public void fail(int type, String msg) {
                seen.add(type + " " + msg);
            }
        };
        // OrderInfoParser gives 12 with the whole reply, whose data object is passed through, or
        // 11 with the server's errorinfo appended.
        new OrderInfoParser(info).handleResponse(reply(0, "{status:7}"));
        new OrderInfoParser(info).handleResponse(reply(1, "{}"));
        PayCallback pay = new PayCallback() {
            public void onSuccess(int type, String msg, HashMap<String, Object> data) {
                seen.add(type + " " + msg + " " + (data == params));
            }

            public void onFail(int type, String msg, HashMap<String, Object> data) {
                seen.add(type + " " + msg + " " + (data == params));
            }
        };
        // PayResponseListener hands the caller's own params map to either callback: 0 with the
        // success text, or 1 with the server's errorinfo as the message.
        new PayResponseListener(params, pay).handleResponse(reply(0, "{}"));
        new PayResponseListener(params, pay).handleResponse(reply(1, "{}"));
        assertEquals(Arrays.asList("9 KF1 true", "10 获取订单失败!", "10 获取订单失败!", "12 获取订单信息成功 {\"status\":7}",
                "11 获取订单信息失败:e1", "0 支付成功 true", "1 e1 true"), seen);
    }

    @Test
    public void payResultKeepsTheOrderIdOnSuccessAndFailure() {
        // This listener records codes only, so msgs stays empty in this test.
        sdkPay.setListener((c, m) -> codes.add(c));
        PayKF payKF = new PayKF(activity);
        PayResultCallback callback = new PayResultCallback(payKF);
        callback.onSuccess(0, "ok", map("orderid", "KF1"));
        assertEquals("KF1", payKF.getOrderNo());
        callback.onFail(1, "no", map("orderid", "KF2"));
        assertEquals("KF2", payKF.getOrderNo());
        // A failure whose map has no orderid, and the overload without a map, still reach the
        // listener with 10 and 1 but leave the stored order number at KF2.
        callback.onFail(10, "refused", map("amount", "0"));
        callback.onFail(1, "cancelled");
        assertEquals("KF2", payKF.getOrderNo());
        assertEquals(Arrays.asList(0, 1, 10, 1), codes);
    }
}
