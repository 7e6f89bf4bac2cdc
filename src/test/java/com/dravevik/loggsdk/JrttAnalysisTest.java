/*
 * Runs the SDK with ANALYSIS_SDK_TYPE set to jrtt in the package meta-data and checks what reaches
 * the partner. It checks AppLog's aid and channel and the registration, login and purchase events
 * recorded by GameReportHelper. It also checks that a non-numeric aid leaves the first config in
 * place and that onPause and onResume are forwarded.
 */
package com.dravevik.loggsdk;

import static com.dravevik.loggsdk.SdkTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.util.Log;

import com.bytedance.applog.AppLog;
import com.bytedance.applog.GameReportHelper;
import com.dravevik.loggsdk.analysis.AnalysisManager;
import com.dravevik.loggsdk.logic.PayInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import servers.SdkServers;

/** Jobs 11 and 7: with ANALYSIS_SDK_TYPE "jrtt" the SDK's events and pause/resume reach that partner. */
@RunWith(RobolectricTestRunner.class)
public class JrttAnalysisTest {

    private SdkServers servers;

    @Before
    public void chooseJrtt() throws Exception {
        // Set before any init, so the SDK takes the jrtt path when it reads the meta-data.
        setMetaData("ANALYSIS_SDK_TYPE", "jrtt");
        servers = SdkTestSupport.startServers();
    }

    @After
    public void stopServers() {
        servers.stop();
    }

    @Test
    public void appLogStartsWithAidAndChannelAndGetsLoginRegisterAndPurchase() throws Exception {
        // Clears recorded events so the three counted below come only from this test.
        GameReportHelper.clearEvents();
        Activity activity = SdkTestSupport.gameActivity(true);
        String uid = SdkTestSupport.initAndLogin(activity);
        // aid and channel come from the config AppLog was started with.
        assertEquals("164000", AppLog.getInitConfig().getAid());
        assertEquals("dalan", AppLog.getInitConfig().getChannel());

        PayInfo pay = new PayInfo();
        pay.product_id = "p1";
        pay.product_name = "gems";
        pay.product_amount = 2;
        pay.pay_type = "33";
        // total_charge 600 is expected back as amount 6.
        pay.total_charge = 600;
        AnalysisManager.newInstance().payComplete(pay);

        List<Map<String, Object>> events = GameReportHelper.getEvents();
        assertEquals(3, events.size());
        // Registration comes first, as new_user with method fast_register, then login with the uid
        // as its method.
        assertEquals(Arrays.asList("new_user", "fast_register"), Arrays.asList(events.get(0).get("event"), events.get(0).get("method")));
        assertEquals(Arrays.asList("login", uid), Arrays.asList(events.get(1).get("event"), events.get(1).get("method")));
        // The purchase maps product_name to name, product_id to id, product_amount to num and
        // pay_type to channel.
        assertEquals(Arrays.asList("purchase", "gems", "p1", 2, "33", 6),
                Arrays.asList(events.get(2).get("event"), events.get(2).get("name"), events.get(2).get("id"),
                        events.get(2).get("num"), events.get(2).get("channel"), events.get(2).get("amount")));

        // A non-numeric aid stops at Integer.parseInt: AppLog keeps the config it was started with.
        setMetaData("toutiao_aid", "16400x");
        SdkTestSupport.Answer<Object> init = new SdkTestSupport.Answer<>();
        // init must still complete, so its callback is awaited before AppLog is checked again.
        DlogSdk.getInstance().init(activity, true, init);
        waitFor(init::done);
        assertEquals("164000", AppLog.getInitConfig().getAid());
    }

    @Test
    public void pauseAndResumeReachThePartner() throws Exception {
        Activity activity = SdkTestSupport.gameActivity(true);
        SdkTestSupport.Answer<Object> init = new SdkTestSupport.Answer<>();
        DlogSdk.getInstance().init(activity, true, init);
        waitFor(init::done);
        // Drops the init logs so only lines from the pause and resume calls are counted.
        ShadowLog.clear();

        DlogSdk.getInstance().onPause(activity);
        DlogSdk.getInstance().onResume(activity);
        List<String> partnerLines = new ArrayList<>();
        // Keeps debug lines under tag DlogSdk that begin with the partner's prefix; exactly one
        // per call, in call order, is expected.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("DlogSdk")) {
            if (item.type == Log.DEBUG && item.msg.startsWith("今日头条")) {
                partnerLines.add(item.msg);
            }
        }
        assertEquals(Arrays.asList("今日头条onPause", "今日头条onResume"), partnerLines);
    }

    private static void setMetaData(String key, String value) {
        Application app = RuntimeEnvironment.getApplication();
        // Edits the installed package's application meta-data in place, so later reads see the new
        // value; metaData must already exist.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData.putString(key, value);
    }
}
