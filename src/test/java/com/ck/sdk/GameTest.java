/*
 * Gives the Robolectric game tests a shared base that makes each test start as a fresh process
 * would. Before each test it nulls the static instance fields of XiaoMiOnlineSDK and CKACD by
 * reflection. It also puts the MiCommplatform stub's static answers back to sign-in success and
 * unpaid, and empties GameActivity's event list. The local OL host server is built once and kept
 * for later tests, reading its ad list from a temp file that setAdConfig rewrites. Subclasses
 * start the app with startGame and then poll with waitFor, which also runs the main looper so
 * posted callbacks can fire.
 */
package com.ck.sdk;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.ck.demo.GameActivity;
import com.ck.olhost.OLHostServer;
import com.ck.sdk.plugin.CKACD;
import com.xiaomi.gamecenter.sdk.MiCommplatform;

import java.io.File;
import java.lang.reflect.Field;
import java.net.URI;
import java.nio.file.Files;
import java.time.Duration;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * Starts each test as a new process would, with the OL host stand-in running.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class GameTest {
    /**
     * Static, so the server and its bound port outlive each test. It is never stopped here, and
     * building a second one on the same port would fail to bind.
     */
    static OLHostServer server;
    static File adConfig;
    XMSplashActivity splash;
    ActivityController<GameActivity> game;

    @Before
    public void newProcess() throws Exception {
        // Both classes must declare a static field named instance, since set(null, null) passes no
        // object. Nulling it drops what the previous test left in them.
        for (Class<?> singleton : new Class<?>[] {XiaoMiOnlineSDK.class, CKACD.class}) {
            Field instance = singleton.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
        // These are the stub's own starting values: code 0 with a random session (null id), pay
        // code -18003, and no in-progress report first.
        MiCommplatform.loginCode = 0;
        MiCommplatform.loginSessionId = null;
        MiCommplatform.payCode = -18003;
        MiCommplatform.payInProgressFirst = false;
        GameActivity.events.clear();
        // Only the first test builds the server. Its port is read from CKSDK's OL host URL, so
        // that URL must name a port; URI.getPort gives -1 otherwise.
        if (server == null) {
            adConfig = File.createTempFile("adconfig", ".json");
            server = new OLHostServer(URI.create(CKSDK.getInstance().getOLHost()).getPort(), adConfig);
        }
    }

    static void grant(String... permissions) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(permissions);
    }

    /**
     * The condition is checked before any wait, so one already true returns at once. Otherwise it
     * sleeps 10 ms of real time and runs the main looper 100 ms ahead, failing with "timed out"
     * after 10 s of wall time.
     */
    static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    static void waitForEvent(String event) throws Exception {
        waitFor(() -> GameActivity.events.contains(event));
    }

    /**
     * The splash must finish itself, and its next started intent becomes GameActivity's intent.
     * The controller is kept in game so a test can destroy the activity later.
     */
    GameActivity startGame() throws Exception {
        splash = Robolectric.buildActivity(XMSplashActivity.class).setup().get();
        waitFor(splash::isFinishing);
        Intent intent = shadowOf(splash).getNextStartedActivity();
        game = Robolectric.buildActivity(GameActivity.class, intent).setup();
        return game.get();
    }

    /**
     * ad("xiaomi", "app", 3, 1) gives
     * {"name":"xiaomi","appId":"app","videoPlaceId":"place1","time":3,"priority":1}. The place id
     * reuses the priority, so two ads with equal priority share a place id.
     */
    static String ad(String name, String appId, int time, int priority) {
        return String.format("{\"name\":\"%s\",\"appId\":\"%s\",\"videoPlaceId\":\"place%d\",\"time\":%d,\"priority\":%d}",
                name, appId, priority, time, priority);
    }

    /**
     * Overwrites the whole file as a JSON array; with no arguments it writes [].
     */
    static void setAdConfig(String... ads) throws Exception {
        Files.write(adConfig.toPath(), ("[" + String.join(",", ads) + "]").getBytes("UTF-8"));
    }
}
