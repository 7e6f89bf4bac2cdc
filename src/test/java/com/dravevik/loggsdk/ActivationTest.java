/*
 * Robolectric tests of DlogSdk.init's activation step. With permissions granted, init posts one
 * activation to the test servers and stores the device code. With permissions missing, it asks for
 * them and waits for onRequestPermissionsResult. When the first virtual-code request fails, it
 * retries after two seconds. Each test starts its own servers, and stopServers shuts them down
 * afterwards.
 */
package com.dravevik.loggsdk;

import static com.dravevik.loggsdk.SdkTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.dravevik.loggsdk.logic.DlogSdkCache;
import com.dravevik.loggsdk.network.LogHttpUtil;
import com.dravevik.loggsdk.utils.PreferenceUtil;

import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import servers.SdkServers;

@RunWith(RobolectricTestRunner.class)
public class ActivationTest {

    private SdkServers servers;

    @After
    public void stopServers() {
        servers.stop();
    }

    @Test
    public void initWithPermissionsActivatesAndCallsBack() throws Exception {
        servers = SdkTestSupport.startServers();
        Activity activity = SdkTestSupport.gameActivity(true);
        SdkTestSupport.Answer<Object> init = new SdkTestSupport.Answer<>();
        DlogSdk.getInstance().init(activity, true, init);
        // init answers asynchronously, so the assertions wait for its callback.
        waitFor(init::done);

        assertNull(init.failure);
        assertEquals("10086", DlogSdk.getInstance().getAppId());
        assertEquals(1, servers.activations().size());
        assertEquals("10086", servers.activations().get(0).get("app_id"));
        assertNotNull(servers.activations().get(0).get("device_id"));
        assertEquals(36, PreferenceUtil.getString(activity, DlogSdkCache.CACHE_VIRTUAL_CODE).length());
    }

    @Test
    public void missingPermissionIsAskedForAndActivationWaitsForTheResult() throws Exception {
        servers = SdkTestSupport.startServers();
        Activity activity = SdkTestSupport.gameActivity(false);
        SdkTestSupport.Answer<Object> init = new SdkTestSupport.Answer<>();
        DlogSdk.getInstance().init(activity, true, init);
        // Idle, sleep, idle: the first idle runs posted main-thread work, the pause gives
        // background work time to reach the permission request, and the second idle runs whatever
        // that work posted.
        shadowOf(Looper.getMainLooper()).idle();
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(2, shadowOf(activity).getLastRequestedPermission().requestedPermissions.length);
        // No activation may go out while the permission answer is pending.
        assertEquals(0, servers.activations().size());

        // Only request code 262626 reaches the waiting callback; grant results of 0 mean
        // PERMISSION_GRANTED for both permissions.
        DlogSdk.getInstance().onRequestPermissionsResult(activity, 262626, SdkTestSupport.PERMISSIONS, new int[]{0, 0});
        waitFor(init::done);
        assertNull(init.failure);
        assertEquals(1, servers.activations().size());
    }

    @Test
    public void failedVirtualCodeRequestIsRetriedAfterTwoSeconds() throws Exception {
        Activity activity = SdkTestSupport.gameActivity(true);
        // Points the SDK at port 9 on loopback so the first virtual-code request cannot succeed.
        System.setProperty(LogHttpUtil.SERVER_PROPERTY, "http://127.0.0.1:9");
        SdkTestSupport.Answer<Object> init = new SdkTestSupport.Answer<>();
        DlogSdk.getInstance().init(activity, true, init);
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();

        // The servers come up only after the first attempt has failed and before the retry runs.
        servers = SdkTestSupport.startServers();
        assertEquals(0, init.calls);
        // idleFor advances the main looper clock by two seconds, which runs the retry scheduled on
        // it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        waitFor(init::done);
        assertNull(init.failure);
        assertEquals(1, servers.activations().size());
    }
}
