/*
 * Checks that producing a session sends one more request to /user/tmpuser/ and that
 * SDKRequest.SESSION becomes non-empty once the encrypted reply is handled.
 */
package com.kf.framework;

import static org.junit.Assert.assertEquals;

import com.kf.framework.volley.SDKRequest;
import com.kf.stub.SdkServerStub;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RequestLayerTest extends SdkTestBase {

    @Test
    public void encryptedRequestRoundTripsAndSetsTheSession() throws Exception {
        // SESSION is static, so it is emptied first; otherwise the wait below could pass at once.
        SDKRequest.SESSION = "";
        int before = SdkServerStub.received("z.gamesdk.example", "/user/tmpuser/").size();
        UserWrapper.produceSession(null);
        await(() -> !SDKRequest.SESSION.isEmpty());
        assertEquals(before + 1, SdkServerStub.received("z.gamesdk.example", "/user/tmpuser/").size());
    }
}
