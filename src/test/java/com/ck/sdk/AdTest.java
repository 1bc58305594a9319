/*
 * Robolectric tests of the rewarded-video flow as the game sees it. Each test sets the ad config,
 * starts the game and inits CKACD. It then checks the events that GameActivity records, and the
 * show record saved in SharedPreferences under videoShowedData, keyed by today's date.
 */
package com.ck.sdk;

import static android.Manifest.permission.READ_PHONE_STATE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.provider.Settings;

import com.ck.demo.GameActivity;
import com.ck.sdk.acdutil.ACDUtil;
import com.ck.sdk.plugin.CKACD;
import com.ck.sdk.utils.files.SPUtil;

import java.util.Arrays;
import java.util.Collections;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

public class AdTest extends GameTest {
    private GameActivity loadAds(String... ads) throws Exception {
        setAdConfig(ads);
        GameActivity activity = startGame();
        GameActivity.events.clear();
        CKACD.getInstance().init(activity);
        // Waits until the game has received two "ad loaded" events.
        waitFor(() -> Collections.frequency(GameActivity.events, "ad loaded") == 2);
        return activity;
    }

    private static String showAndRecord() throws Exception {
        GameActivity.events.clear();
        CKACD.getInstance().showVideo();
        waitForEvent("ad loaded");
        // The rewarded close must be the first event after show; the awaited "ad loaded" comes
        // after it.
        assertEquals("ad closed reward=true", GameActivity.events.get(0));
        // Returns today's entry of the saved show record as JSON text, for exact comparison.
        return new JSONObject(SPUtil.getString(RuntimeEnvironment.getApplication(), "videoShowedData", null))
                .getJSONObject(ACDUtil.getTodayKey()).toString();
    }

    @Test
    public void configFetchedAndFirstPlatformPreloaded() throws Exception {
        grant(READ_PHONE_STATE);
        loadAds(ad("xiaomi", "app", 3, 1));
        // The config request is expected to carry versionCode 1.
        assertEquals(1, server.lastRequest.getInt("versionCode"));
    }

    @Test
    public void showRewardsSavesRecordAndMovesOnAfterTimeShows() throws Exception {
        grant(READ_PHONE_STATE);
        loadAds(ad("xiaomi", "app", 2, 2), ad("gdt", "app", 1, 1), ad("xiaomi", "app", 1, 3));
        // Across three shows in a row, the record's index and time are expected to be (1,1), then
        // (1,2), then (2,1).
        assertEquals("{\"name\":\"xiaomi\",\"index\":1,\"time\":1}", showAndRecord());
        assertEquals("{\"name\":\"xiaomi\",\"index\":1,\"time\":2}", showAndRecord());
        assertEquals("{\"name\":\"xiaomi\",\"index\":2,\"time\":1}", showAndRecord());
    }

    @Test
    public void fifthFailureInARowReachesTheGame() throws Exception {
        setAdConfig(ad("gdt", "app", 1, 1), ad("xiaomi", "", 1, 2));
        CKACD.getInstance().init(startGame());
        // No permission is granted here. The game is expected to get exactly one failure event,
        // with a null message, while five onLoadFail lines are logged under ACDAllSDK.
        waitForEvent("ad load fail null");
        assertEquals(Arrays.asList("ad load fail null"), GameActivity.events);
        assertEquals(5, ShadowLog.getLogsForTag("ACDAllSDK").stream().filter(l -> l.msg.startsWith("onLoadFail")).count());
    }

    @Test
    public void savedRecordIsKeptOnlyForTodayAndTheSameConfig() throws Exception {
        grant(READ_PHONE_STATE);
        String[] ads = {ad("xiaomi", "app", 5, 1), ad("xiaomi", "app", 5, 2)};
        String config = "[" + String.join(",", ads) + "]";
        String record = "{\"%s\":{\"name\":\"xiaomi\",\"index\":1,\"time\":0}}";
        String today = String.format(record, ACDUtil.getTodayKey());
        // Each case holds the saved config, the saved record and the expected index. Today's
        // record with the same config gives index 1; an old date or a different config gives index
        // 0.
        Object[][] cases = {{config, today, 1}, {config, String.format(record, "20000101"), 0}, {"[]", today, 0}};
        for (Object[] saved : cases) {
            SPUtil.setString(RuntimeEnvironment.getApplication(), "configDataKey", (String) saved[0]);
            SPUtil.setString(RuntimeEnvironment.getApplication(), "videoShowedData", (String) saved[1]);
            loadAds(ads);
            assertTrue(showAndRecord().contains("\"index\":" + saved[2]));
        }
    }

    @Test
    public void refusedPhonePermissionShowsTipThenGrantedLoads() throws Exception {
        setAdConfig(ad("xiaomi", "app", 3, 1));
        GameActivity activity = startGame();
        CKACD.getInstance().init(activity);
        // Polls until the adapter's request with code 10001 is the latest permission request.
        waitFor(() -> shadowOf(activity).getLastRequestedPermission().requestCode == 10001);
        PermissionsRequest refused = shadowOf(activity).getLastRequestedPermission();
        // The denial passes through GameActivity and CKSDK to the adapter's callback, which shows
        // the tip dialog and reports a load failure.
        activity.onRequestPermissionsResult(10001, new String[] {READ_PHONE_STATE}, new int[] {PackageManager.PERMISSION_DENIED});
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(shadowOf(dialog).getMessage().toString().startsWith("因不允许获取手机识别码"));
        // Drains activities started earlier, so the next one read is the settings screen that the
        // dialog opens.
        while (shadowOf(activity).getNextStartedActivity() != null) {
        }
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs pending main-looper work, so the click's startActivity has happened before the
        // check.
        shadowOf(activity.getMainLooper()).idle();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());

        // Waits for a new permission request to replace the refused one, then grants the
        // permission and answers with success.
        waitFor(() -> shadowOf(activity).getLastRequestedPermission() != refused);
        grant(READ_PHONE_STATE);
        activity.onRequestPermissionsResult(10001, new String[] {READ_PHONE_STATE}, new int[] {PackageManager.PERMISSION_GRANTED});
        waitForEvent("ad loaded");
    }
}
