/*
 * Checks that with the manifest's analysis type, init and login set up GdtActionManager. The
 * login, the payments and the app coming to the foreground must then arrive at the test servers as
 * actions, all under one action set id.
 */
package com.dravevik.loggsdk;

import static com.dravevik.loggsdk.SdkTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.dravevik.loggsdk.analysis.AnalysisManager;
import com.dravevik.loggsdk.logic.PayInfo;
import com.qq.gdt.action.GdtActionManager;
import com.qq.gdt.action.util.ActionPrefs;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import servers.SdkServers;

/** Job 10: with ANALYSIS_SDK_TYPE "gdt" (the manifest's) the SDK's events reach the action-report server. */
@RunWith(RobolectricTestRunner.class)
public class GdtAnalysisTest {

    private SdkServers servers;

    @After
    public void stopServers() {
        servers.stop();
    }

    @Test
    public void loginPaymentsAndForegroundAreReportedAsActions() throws Exception {
        servers = SdkTestSupport.startServers();
        Activity activity = SdkTestSupport.gameActivity(true);
        SdkTestSupport.initAndLogin(activity);
        assertTrue(GdtActionManager.getInstance().isInitialized());

        // Each call builds a fresh AnalysisManager and passes it an empty PayInfo.
        AnalysisManager.newInstance().payComplete(new PayInfo());
        AnalysisManager.newInstance().payComplete(new PayInfo());
        // The lifecycle callbacks registered by init see this activity bring the app to the foreground.
        Robolectric.buildActivity(Activity.class).setup();
        // The activate time reads 0 in ActionPrefs until it is set, so a positive value shows the
        // foreground handling has run.
        waitFor(() -> ActionPrefs.getLastActivateTime(activity) > 0);

        List<String> types = new ArrayList<>();
        for (JSONObject action : servers.actions()) {
            // Each action must carry the same user_action_set_id, sampled copies included.
            assertEquals("1110000001", action.getString("user_action_set_id"));
            if (!action.getBoolean("sampled")) { // the 1 % sample may add its own copies
                types.add(action.getString("action_type"));
            }
        }
        // Sorting makes the check independent of send order; the list must match exactly, so a
        // missing or extra non-sampled action fails the test.
        Collections.sort(types);
        assertEquals(Arrays.asList("ACTIVATE_APP", "PURCHASE", "REGISTER", "START_APP", "START_APP"), types);
    }
}
