/*
 * Tests DlogSdk.login. Before init it fails. After init and login it gives the user id from the
 * servers and stores the open id. It writes the device code, but not the open id, to the shared
 * file on external storage. A second login returns the same id without a second REGISTER action.
 */
package com.dravevik.loggsdk;

import static com.dravevik.loggsdk.SdkTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Environment;

import com.dravevik.loggsdk.logic.DlogSdkCache;
import com.dravevik.loggsdk.utils.DFileUtil;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import servers.SdkServers;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    private SdkServers servers;

    @After
    public void stopServers() {
        servers.stop();
    }

    @Test
    public void loginAfterInitGivesTheServersUidAndTheSameUidToAReturningDevice() throws Exception {
        servers = SdkTestSupport.startServers();
        Activity activity = SdkTestSupport.gameActivity(true);
        SdkTestSupport.Answer<String> early = new SdkTestSupport.Answer<>();
        DlogSdk.getInstance().login(activity, early);
        // Without init, login answers at once with a failure message, so no wait is needed.
        assertEquals("请先初始化", early.failure);

        String uid = SdkTestSupport.initAndLogin(activity);
        // "100000" is the uid the test servers hand out.
        assertEquals("100000", uid);
        assertEquals(uid, DlogSdk.getInstance().mUserId);
        assertTrue(DlogSdkCache.getCacheData(activity, DlogSdkCache.CACHE_OPEN_ID).length() > 0);
        // storage permission is granted: the shared copy holds the device code, never the login credential
        String shared = DFileUtil.readSaveFileStr(Environment.getExternalStorageDirectory() + "/.dalan/sdcard_cache_d_log_file");
        assertTrue(shared.contains(DlogSdkCache.CACHE_VIRTUAL_CODE));
        assertFalse(shared.contains(DlogSdkCache.CACHE_OPEN_ID));
        // The REGISTER action arrives asynchronously, so the test polls for it.
        waitFor(() -> registered() == 1);

        SdkTestSupport.Answer<String> again = new SdkTestSupport.Answer<>();
        DlogSdk.getInstance().login(activity, again);
        waitFor(again::done);
        assertNull(again.failure);
        assertEquals(uid, again.data);
        // Gives a possible second REGISTER time to arrive before the count is checked.
        Thread.sleep(200);
        assertEquals(1, registered());
    }

    private long registered() {
        // optString gives "" for an action without action_type, so such actions never count.
        return servers.actions().stream().map(a -> a.optString("action_type")).filter("REGISTER"::equals).count();
    }
}
