/*
 * Tests GovRequest and IcityRequest against the portal that PortalTestBase provides. The get and
 * post helpers start one request and wait with TestSupport.idleUntil for its callback. The
 * callbacks store answer, code and error in fields and check that they run on the main looper. The
 * cases cover a server time used to build a token with TokenUtil.encryptToken, a JSONObject body
 * with a relative URL, and bodies without a code and failed paths reaching the right callbacks.
 */
package com.caldanor.shanxi.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import com.caldanor.shanxi.TestSupport;
import com.caldanor.shanxi.base.app.MyApplication;
import com.caldanor.shanxi.base.http.GovRequest;
import com.caldanor.shanxi.base.http.IcityRequest;
import com.caldanor.shanxi.base.util.TokenUtil;
import com.caldanor.shanxi.common.PortalTestBase;
import com.caldanor.shanxi.portal.Portal;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

/** GovRequest / IcityRequest against the stand-in portal: the token handshake, the host setting, codes and errors. */
@RunWith(RobolectricTestRunner.class)
public class RequestTest extends PortalTestBase {
    /**
     * These fields are shared between the callbacks and the assertions. code starts at -1 so that
     * post can tell no answer yet apart from a real code of 0.
     */
    private String answer;
    private int code = -1;
    private Exception error;

    private void get(String url) {
        // Only answer is reset here, not error, so a test that expects an error must clear it
        // itself, as the last test does before calling get.
        answer = null;
        new GovRequest(url, "time") {
            @Override
            public void onGovSuccess(String result) {
                assertEquals(Looper.getMainLooper(), Looper.myLooper());
                answer = result;
            }

            @Override
            public void onGovError(Call call, Exception e) {
                error = e;
            }
        };
        TestSupport.idleUntil(() -> answer != null || error != null);
    }

    private void post(String url, Map<String, String> params) {
        code = -1;
        new IcityRequest(true, MyApplication.get(), url, params) {
            @Override
            public void onIcityError(Call call, Exception e) {
                assertEquals(Looper.getMainLooper(), Looper.myLooper());
                error = e;
            }

            @Override
            public void onIcityResponse(int resultCode, String response) {
                assertEquals(Looper.getMainLooper(), Looper.myLooper());
                code = resultCode;
                answer = response;
            }
        };
        // The wait ends on either callback, so a test must check which one fired.
        TestSupport.idleUntil(() -> code != -1 || error != null);
    }

    /**
     * Builds the two parameters of a token-checked call; the caller passes a token that is already
     * encrypted.
     */
    private Map<String, String> signed(String accessToken) {
        Map<String, String> params = new HashMap<>();
        params.put("validation", "1");
        params.put("access_token", accessToken);
        return params;
    }

    @Test
    public void serverTimeSignsTheTokenOnTheNamedHost() throws Exception {
        get("http://www.gov-portal.example/c/api.inlcity/getDateTime");
        String time = answer;
        // The returned time must be one the portal handed out, because the token below only
        // matches with that time.
        assertTrue(portal.times.contains(time));

        post("http://www.portal.example/c/api.inlcity/getWebSite",
                signed(TokenUtil.encryptToken(MyApplication.get().getAccessToken(), time)));
        assertEquals(Portal.OK, code);
        assertTrue(answer.contains("\"state\":1"));

        // A wrong token or a wrong time both give Portal.BAD_TOKEN. Both still arrive as normal
        // responses, so error stays null.
        post("http://www.portal.example/c/api.inlcity/getWebSite", signed(TokenUtil.encryptToken("other-token", time)));
        assertEquals(Portal.BAD_TOKEN, code);
        post("http://www.portal.example/c/api.inlcity/getWebSite", signed(TokenUtil.encryptToken("test-token", "1999-01-01 00:00:00")));
        assertEquals(Portal.BAD_TOKEN, code);
        assertNull(error);
    }

    @Test
    public void jsonObjectGoesAsFormAndRelativeUrlGetsTheHost() throws Exception {
        JSONObject params = new JSONObject();
        params.put("region_code", "140100");
        // The relative path is expected to get the configured host, and the JSONObject goes as
        // form fields. The portal filters departments by region_code and returns the one matching
        // organ.
        new GovRequest("/c/api.inlcity/getDeptList", "depart", "depart", params) {
            @Override
            public void onGovSuccess(String result) {
                answer = result;
            }

            @Override
            public void onGovError(Call call, Exception e) {
                error = e;
            }
        };
        TestSupport.idleUntil(() -> answer != null || error != null);
        assertNull(error);
        JSONObject result = new JSONObject(answer);
        assertEquals(1, result.getJSONArray("organ").length());
        assertEquals("140100", result.getJSONArray("organ").getJSONObject(0).getString("REGION_CODE"));
    }

    @Test
    public void bodyWithoutCodeAnswersZeroAndFailuresReachTheErrorCallbacks() {
        // A body without a code field reaches onIcityResponse with 0, and a null params map is
        // accepted.
        post("http://www.portal.example/c/api.inlcity/getDateTime", null);
        assertEquals(0, code);

        // An unknown path reaches onIcityError instead of onIcityResponse.
        post("http://www.portal.example/c/api.inlcity/noSuchPath", new HashMap<>());
        assertNotNull(error);
        // error is cleared so the next assertion sees GovRequest's own error.
        error = null;
        get("http://www.portal.example/noSuchPath");
        assertNotNull(error);
        // answer stays null because onGovSuccess never ran.
        assertNull(answer);
    }
}
