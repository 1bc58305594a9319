/*
 * Tests sign-in, role reporting and payment through CKSDK's user and pay objects, against the
 * XiaoMi stub and the local OL host. Each test grants the three init permissions so init needs no
 * request, starts the game, then clears the event list. The stub is steered through
 * MiCommplatform's static fields. Outcomes are read from GameActivity.events, the server's last
 * request body and the stub's log lines under the MiCommplatform tag.
 */
package com.ck.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ck.demo.GameActivity;
import com.ck.sdk.bean.UserExtraData;
import com.xiaomi.gamecenter.sdk.MiCommplatform;

import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

public class PlayerTest extends GameTest {
    @Before
    public void startAndInit() throws Exception {
        grant(android.Manifest.permission.READ_PHONE_STATE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                android.Manifest.permission.READ_EXTERNAL_STORAGE);
        startGame();
        // startGame has already recorded "init"; left in the list, it would shift every index and
        // list compared below.
        GameActivity.events.clear();
    }

    /**
     * Reads the log afresh on each call and keeps role submissions in the order they were logged.
     */
    private static List<String> roleLogs() {
        return Arrays.asList(ShadowLog.getLogsForTag("MiCommplatform").stream().map(l -> l.msg)
                .filter(m -> m.startsWith("submitRoleData")).toArray(String[]::new));
    }

    /**
     * Sends the same role each time, changing only callType. The checked log line shows "12"
     * arriving as the level.
     */
    private static void submitRole(int callType) {
        CKSDK.getInstance().getUser().submitExtraData(
                new UserExtraData(callType, "r1", "hero", "12", "s1", "server one", "z1", "zone one"));
    }

    @Test
    public void loginSendsXiaoMiSessionToServerAndSucceeds() throws Exception {
        // A fixed session id lets the test check what the server received; the stub's uid still
        // counts up from 1000.
        MiCommplatform.loginSessionId = "session-1";
        CKSDK.getInstance().getUser().login();
        waitFor(() -> !GameActivity.events.isEmpty());
        assertTrue(GameActivity.events.get(0).startsWith("login success {\"userId\":\""));
        assertEquals("xiaomi", server.lastRequest.getString("sdkName"));
        assertEquals("session-1", server.lastRequest.getJSONObject("verifyInfo").getString("sessionId"));
    }

    @Test
    public void loginFailures() throws Exception {
        // There are three sign-ins but two expected events. No event is expected for -18006, while
        // -12 fails with the stub's code. An empty session passes the stub but is refused by the
        // OL host, whose fail message for an empty userId or sessionId is "登录校验失败".
        MiCommplatform.loginCode = -18006;
        CKSDK.getInstance().getUser().login();
        MiCommplatform.loginCode = -12;
        CKSDK.getInstance().getUser().login();
        MiCommplatform.loginCode = 0;
        MiCommplatform.loginSessionId = "";
        CKSDK.getInstance().getUser().login();
        waitFor(() -> GameActivity.events.size() == 2);
        assertEquals(Arrays.asList("login fail -12_取消登录", "login fail 登录校验失败"), GameActivity.events);
    }

    @Test
    public void roleDataReachesXiaoMiForCallTypes013Only() {
        // Five submissions, call types 0 to 4. Only the count of three and the content of the
        // first line are checked, not which types got through.
        for (int callType = 0; callType <= 4; callType++) {
            submitRole(callType);
        }
        assertEquals(3, roleLogs().size());
        assertEquals("submitRoleData level=12 roleId=r1 roleName=hero serverId=s1 serverName=server one"
                + " zoneId=z1 zoneName=zone one", roleLogs().get(0));
    }

    @Test
    public void payGetsOrderThenXiaoMiAnswersUnpaid() throws Exception {
        // A role goes first because the pay log line below must carry its roleId, level and server
        // name.
        submitRole(1);
        CKSDK.getInstance().getPay().pay(new PayParams("gem60", "60 gems", 600));
        // No pay code is set, so the stub answers its default -18003.
        waitForEvent("pay fail -18003_支付失败");
        JSONObject order = server.lastRequest;
        assertEquals("xiaomi", order.getString("sdkName"));
        assertEquals(141, order.getInt("payType"));
        assertEquals(600, order.getInt("price"));
        String buy = ShadowLog.getLogsForTag("MiCommplatform").stream().filter(l -> l.msg.startsWith("miUniPay"))
                .findFirst().get().msg;
        // The price of 600 reaches the server as is but reaches the stub as amount=6. The order id
        // must be the server's "CK" plus its counter, and cpUserInfo is the product id the server
        // echoes back.
        assertTrue(buy, buy.matches("miUniPay cpOrderId=CK\\d+ cpUserInfo=gem60 amount=6 extra=Bundle\\[.*"));
        assertTrue(buy, buy.contains("roleId=r1") && buy.contains("lv=12") && buy.contains("serverName=server one"));
    }

    @Test
    public void payResultCodes() throws Exception {
        // With this flag each pay first reports -18006 before the set code. One event per pay is
        // expected, so -18006 must not count as an answer.
        MiCommplatform.payInProgressFirst = true;
        int[] codes = {0, -18005, -18004};
        for (int i = 0; i < codes.length; i++) {
            // A role is submitted only before the second pay, so the first pay succeeds with no
            // role data.
            if (i == 1) {
                submitRole(1);
            }
            MiCommplatform.payCode = codes[i];
            CKSDK.getInstance().getPay().pay(new PayParams("gem60", "60 gems", 600));
            // The lambda needs an effectively final copy, since it cannot capture the loop
            // variable i.
            int answers = i + 1;
            waitFor(() -> GameActivity.events.size() == answers);
        }
        // A price of 0 is refused by the OL host's order check, so this failure message comes from
        // the server, not from a XiaoMi code.
        CKSDK.getInstance().getPay().pay(new PayParams("free", "bad", 0));
        waitFor(() -> GameActivity.events.size() == 4);
        assertEquals(Arrays.asList("pay success gem60", "pay success gem60", "pay fail -18004_取消支付",
                "pay fail 价格错误"), GameActivity.events);
    }
}
