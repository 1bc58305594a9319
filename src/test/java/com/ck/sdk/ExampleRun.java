/*
 * Drives the whole demo in one method. It prints the first app-start log line, then streams logs
 * to stdout and grants the three permissions that CKSDK.init asks for. It starts the game, logs
 * in, submits role data and pays, then inits and shows an ad. After each step it waits on the
 * number of recorded events.
 */
package com.ck.sdk;

import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.READ_PHONE_STATE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

import android.view.ViewGroup;

import com.ck.demo.GameActivity;
import com.ck.sdk.bean.UserExtraData;
import com.ck.sdk.plugin.CKACD;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

/**
 * The example: the app started from its launcher, with the OL host stand-in running, and every job
 * driven from the game's side, each result printed. Left out of the plain test run.
 */
public class ExampleRun extends GameTest {
    @Test
    public void run() throws Exception {
        System.out.println("app start: " + ShadowLog.getLogsForTag("MiCommplatform").get(0).msg);
        ShadowLog.stream = System.out;
        grant(READ_PHONE_STATE, WRITE_EXTERNAL_STORAGE, READ_EXTERNAL_STORAGE);
        setAdConfig(ad("xiaomi", "app", 1, 2), ad("gdt", "app", 1, 1));
        GameActivity activity = startGame();
        System.out.println("splash showed ck_splash (0x" + Integer.toHexString(splash.getResources().getIdentifier(
                "ck_splash", "drawable", splash.getPackageName())) + ") as "
                + ((ViewGroup) splash.findViewById(android.R.id.content)).getChildAt(0) + ", then opened " + activity);

        CKSDK.getInstance().getUser().login();
        waitFor(() -> GameActivity.events.size() == 2);
        CKSDK.getInstance().getUser().submitExtraData(
                new UserExtraData(1, "r1", "hero", "12", "s1", "server one", "z1", "zone one"));
        CKSDK.getInstance().getPay().pay(new PayParams("gem60", "60 gems", 600));
        // The count goes from two to three, so submitting role data and paying together add one
        // event.
        waitFor(() -> GameActivity.events.size() == 3);

        CKACD.getInstance().init(activity);
        // Ad init is expected to add two events, and showing the video two more.
        waitFor(() -> GameActivity.events.size() == 5);
        CKACD.getInstance().showVideo();
        waitFor(() -> GameActivity.events.size() == 7);
        game.destroy();
    }
}
