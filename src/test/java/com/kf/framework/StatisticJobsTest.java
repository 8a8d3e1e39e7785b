/*
 * Checks the statistics records StatisticKF sends to the d host. Each record type must arrive at
 * its own path with exactly its expected fields, and some text fields are sent as Base64 with a
 * trailing newline. A refused record must show the server's errorinfo as a toast. Further tests
 * cover network init through UserWrapper, which makes a session and records the game start, or
 * asks /sys/net/ when there is no active network. The last test covers the JSON body and AES layer
 * of SDKRequest and AESUtil.
 */
package com.kf.framework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.net.ConnectivityManager;

import com.kf.framework.callback.InitCallback;
import com.kf.framework.util.AESUtil;
import com.kf.framework.volley.SDKRequest;
import com.kf.stub.SdkServerStub;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class StatisticJobsTest extends SdkTestBase {
    /**
     * Host of the statistics paths; session requests go to z.gamesdk.example instead.
     */
    private static final String D = "d.gamesdk.example";

    /** Waits for the record at path and checks that it holds exactly these fields. */
    private static void assertReceived(String path, Object... keysAndValues) throws Exception {
        await(() -> !SdkServerStub.received(D, path).isEmpty());
        JSONObject param = SdkServerStub.received(D, path).get(0);
        // The field count must equal the number of pairs, so an extra field fails as well as a
        // wrong value.
        assertEquals(path, keysAndValues.length / 2, param.length());
        for (int i = 0; i < keysAndValues.length; i += 2) {
            // Values are compared as strings, so the integer 7 and a sent "7" both match.
            assertEquals(path, String.valueOf(keysAndValues[i + 1]), String.valueOf(param.get((String) keysAndValues[i])));
        }
    }

    private static String base64(String text) {
        // Base64 of the UTF-8 text with a newline appended, which is the form the assertions
        // expect for encoded fields.
        return Base64.getEncoder().encodeToString(text.getBytes(StandardCharsets.UTF_8)) + "\n";
    }

    private static StatisticKF statistics() {
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        // Each call builds a fresh activity and initialises SDKPluginWrapper with it before
        // creating the StatisticKF.
        SDKPluginWrapper.init(game);
        return new StatisticKF(game);
    }

    @Test
    public void eachRecordReachesTheServerWithItsFields() throws Exception {
        StatisticKF statistics = statistics();
        statistics.recordLogin(map("usermark", "u1", "usertype", "1", "serverno", "s1", "username", "Ann"));
        statistics.recordRoleUp(map("usermark", "u1", "serverno", "s1", "grade", 7, "rolemark", "r1"));
        statistics.recordRoleCreate(map("usermark", "u1", "role_id", "r1", "serverno", "s1", "role_name", "Ann"));
        statistics.recordBtnClicked(map("usermark", "u1", "name", "start"));
        statistics.recordPay(map("usermark", "u1", "amount", "6", "payname", "card", "productdesc", "60 gems"));
        statistics.recordServerRoleInfo(map("serverno", "s1", "servername", "One", "role_id", "r1", "rolemark", "m1",
                "level", 9, "role_party_name", "Guild", "role_vip_level", "2", "usernick", "Ann", "usermark", "u1",
                "usertype", "1", "other", "x"));

        // Input keys beyond these are dropped: recordRoleUp sends no rolemark, recordRoleCreate
        // sends role_id as rolemark without the role name, and serverroleinfo loses other.
        assertReceived("/user/login/", "usermark", "u1", "usertype", "1", "serverno", "s1", "username", "Ann");
        assertReceived("/user/upgrade/", "usermark", "u1", "serverno", "s1", "grade", 7);
        assertReceived("/user/createrole/", "usermark", "u1", "rolemark", "r1", "serverno", "s1");
        assertReceived("/sys/gamebtnclick/", "usermark", "u1", "name", base64("start"));
        assertReceived("/order/submit", "usermark", "u1", "amount", "6", "payname", base64("card"),
                "productdesc", base64("60 gems"));
        assertReceived("/user/serverroleinfo/", "serverno", "s1", "servername", "One", "role_id", "r1",
                "rolemark", "m1", "level", 9, "role_party_name", "Guild", "role_vip_level", "2", "usernick", "Ann",
                "usermark", "u1", "usertype", "1");
        // No toast means the server accepted every record.
        assertEquals(0, ShadowToast.shownToastCount());
    }

    @Test
    public void refusedRecordsShowTheServersErrorinfo() throws Exception {
        StatisticKF statistics = statistics();
        // Every record here lacks usermark, which the server refuses. Each must add one toast
        // showing exactly the server's errorinfo.
        Runnable[] records = {() -> statistics.recordLogin(map("serverno", "s1")),
                () -> statistics.recordRoleUp(map("serverno", "s1", "grade", 2)),
                () -> statistics.recordRoleCreate(map("serverno", "s1", "role_id", "r1")),
                () -> statistics.recordBtnClicked(map("name", "start")),
                () -> statistics.recordPay(map("payname", "card", "productdesc", "gems")),
                () -> statistics.recordServerRoleInfo(map("serverno", "s1"))};
        for (int i = 0; i < records.length; i++) {
            // Toasts accumulate across the loop, so record i must raise the count to i + 1.
            int shown = i + 1;
            records[i].run();
            await(() -> ShadowToast.shownToastCount() == shown);
            assertEquals("usermark missing", ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void networkInitMakesASessionAndRecordsTheGameStartOrAsksTheNetConfig() throws Exception {
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        SDKRequest.SESSION = "";
        int[] inited = {-1};
        // With a callback, init must report 0, send one /sys/gamestart/ record and set the
        // session.
        UserWrapper.init(game, new InitCallback() {
            @Override
            public void onSuccess(int code, String msg) {
                inited[0] = code;
            }

            @Override
            public void onFail(int code, String msg) {
                inited[0] = code;
            }
        });
        await(() -> inited[0] == 0 && !SdkServerStub.received(D, "/sys/gamestart/").isEmpty());
        assertFalse(SDKRequest.SESSION.isEmpty());

        // With no active network, a second init without callback requests /sys/net/ and a second
        // session, and no further game start.
        shadowOf(game.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        UserWrapper.init(game, null);
        await(() -> !SdkServerStub.received(D, "/sys/net/").isEmpty()
                && SdkServerStub.received("z.gamesdk.example", "/user/tmpuser/").size() == 2);
        assertEquals(1, SdkServerStub.received(D, "/sys/gamestart/").size());
        assertEquals(2, SdkServerStub.received("z.gamesdk.example", "/user/tmpuser/").size());
    }

    @Test
    public void requestBodyIsTheMapAsJsonWithTheCommonInfoEncryptedAsTheServerDoes() throws Exception {
        // mapToJson nests maps and escapes quotes, and gives an empty string for both an empty map
        // and null.
        assertEquals("{\"n\":{\"k\":\"a\\\"b\"}}", SDKRequest.mapToJson(map("n", map("k", "a\"b"))));
        assertEquals("{\"i\":3}", SDKRequest.mapToJson(map("i", 3)));
        assertEquals("", SDKRequest.mapToJson(map()));
        assertEquals("", SDKRequest.mapToJson(null));

        // makePostJSONData puts the map under param, with common info carrying gamekey and cp
        // beside it. An empty map leaves param out. Long, boolean, double, null and empty-map
        // values keep their JSON types.
        JSONObject body = SDKRequest.makePostJSONData(map("a", "x", "i", 3));
        assertEquals("{\"a\":\"x\",\"i\":3}", body.getJSONObject("param").toString());
        assertEquals("kfdemogamekey", body.getJSONObject("info").getString("gamekey"));
        assertEquals("matrix", body.getJSONObject("info").getString("cp"));
        assertFalse(SDKRequest.makePostJSONData(map()).has("param"));
        JSONObject other = SDKRequest.makePostJSONData(map("l", 5L, "b", true, "d", 1.5, "z", null, "m", map()))
                .getJSONObject("param");
        assertEquals(5L, other.getLong("l"));
        assertTrue(other.getBoolean("b"));
        assertEquals(1.5, other.getDouble("d"), 0);
        assertTrue(other.isNull("z"));
        assertEquals(0, other.getJSONObject("m").length());

        // The expected ciphertext comes from the JDK's AES/ECB/PKCS5Padding with the native key's
        // UTF-8 bytes, in standard Base64. AESUtil must match it and decode it back. The text is
        // non-ASCII, so the length passed is the character count, smaller than its UTF-8 byte
        // count.
        String key = SDKNativeWrapper.getKey();
        String text = "{\"名\":\"é\"}";
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"));
        String server = Base64.getEncoder().encodeToString(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)));
        assertEquals(server, AESUtil.encode(text, text.length(), key));
        assertEquals(text, AESUtil.decode(server, server.length(), key));
    }
}
