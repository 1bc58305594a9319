/*
 * Tests start-up. It checks the XiaoMi stub's init when the application starts and the splash
 * handing over to GameActivity only once XiaoMi's splash flag is set. It also checks that SDK init
 * answers with the runtime permissions granted, or after a request is granted or refused. The last
 * test checks that destroying the game activity reaches both the XiaoMi stub and the ad worker.
 */
package com.ck.sdk;

import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.READ_PHONE_STATE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageManager;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ck.demo.GameActivity;
import com.ck.sdk.plugin.CKACD;

import java.time.Duration;
import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;
import org.robolectric.shadows.ShadowLog;

public class StartTest extends GameTest {
    /**
     * The order matters: assertArrayEquals compares the requested permissions with this array
     * position by position.
     */
    private static final String[] INIT_PERMISSIONS = {READ_PHONE_STATE, WRITE_EXTERNAL_STORAGE, READ_EXTERNAL_STORAGE};

    @Test
    public void appStartInitsXiaoMiWithConfiguredIdAndKey() {
        assertTrue(CKSDK.getInstance().getApplication() instanceof CKApplication);
        assertEquals("Init appId=2882303761517000000 appKey=5131700000000",
                ShadowLog.getLogsForTag("MiCommplatform").get(0).msg);
        // The flag is already true, so the application start sets it; the splash test clears it to
        // watch the wait.
        assertTrue(XiaoMiOnlineApplication.miSplashEnd);
    }

    @Test
    public void splashShowsCkSplashWaitsForInitThenOpensGameActivity() throws Exception {
        // Clearing the flag makes it look as if XiaoMi's splash is still running.
        XiaoMiOnlineApplication.miSplashEnd = false;
        XMSplashActivity splash = Robolectric.buildActivity(XMSplashActivity.class).setup().get();
        // The image is taken as the first child of the content view, so the splash must add it
        // directly there.
        ImageView image = (ImageView) ((ViewGroup) splash.findViewById(android.R.id.content)).getChildAt(0);
        assertNotEquals(0, splash.getResources().getIdentifier("ck_splash", "drawable", splash.getPackageName()));
        assertNotNull(image.getDrawable());
        // After five seconds of looper time with the flag false, the splash has neither finished
        // nor started anything. It therefore waits on the flag, not on a timer alone.
        shadowOf(splash.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertFalse(splash.isFinishing());
        assertNull(shadowOf(splash).getNextStartedActivity());

        XiaoMiOnlineApplication.miSplashEnd = true;
        // Once the flag is set, 2.3 s of looper time must be enough for the splash to finish and
        // start GameActivity.
        shadowOf(splash.getMainLooper()).idleFor(Duration.ofMillis(2300));
        assertTrue(splash.isFinishing());
        assertEquals(GameActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void initWithPermissionsGrantedAnswersAtOnce() throws Exception {
        grant(INIT_PERMISSIONS);
        GameActivity game = startGame();
        assertEquals(Arrays.asList("init"), GameActivity.events);
        // No request is recorded, so with all three permissions held, init answers without asking.
        assertNull(shadowOf(game).getLastRequestedPermission());
        assertTrue(CKSDK.getInstance().getUser() instanceof XiaoMiOnlineUser);
        assertTrue(CKSDK.getInstance().getPay() instanceof XiaoMiOnlinePay);
    }

    @Test
    public void initWithoutPermissionsAnswersAfterTheRequestGrantedOrRefused() throws Exception {
        // Both a grant and a refusal must lead to the same single "init" event.
        for (int result : new int[] {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED}) {
            // Cleared each round because newProcess runs once per test, not once per round, so the
            // second startGame adds to the same static list and singletons.
            GameActivity.events.clear();
            GameActivity game = startGame();
            PermissionsRequest request = shadowOf(game).getLastRequestedPermission();
            assertEquals(10000, request.requestCode);
            assertArrayEquals(INIT_PERMISSIONS, request.requestedPermissions);
            assertTrue(GameActivity.events.isEmpty());
            // The answer is delivered by calling the activity's callback by hand, with the request
            // code and permissions it asked for.
            game.onRequestPermissionsResult(10000, INIT_PERMISSIONS, new int[] {result, result, result});
            assertEquals(Arrays.asList("init"), GameActivity.events);
        }
    }

    @Test
    public void destroyReachesEveryRegisteredCallback() throws Exception {
        grant(INIT_PERMISSIONS);
        // One ad entry with priority 1, so its place id is place1, the id the recycle log line
        // must name.
        setAdConfig(ad("xiaomi", "app", 3, 1));
        GameActivity activity = startGame();
        // CKACD is started by hand with the game activity. Waiting for "ad loaded" ensures an ad
        // worker exists before destroy.
        CKACD.getInstance().init(activity);
        waitForEvent("ad loaded");
        game.destroy();
        // A single activity destroy must reach the XiaoMi stub exactly once and recycle the place1
        // ad worker.
        assertEquals(1, ShadowLog.getLogsForTag("MiCommplatform").stream().filter(l -> l.msg.equals("onMainActivityDestory")).count());
        assertTrue(ShadowLog.getLogsForTag("AdWorkerFactory").stream().anyMatch(l -> l.msg.equals("recycle place1")));
    }
}
