package com.qq.gdt.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.os.Looper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import com.dravevik.loggsdk.SdkTestSupport;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import servers.SdkServers;

@RunWith(RobolectricTestRunner.class)
public class GdtActionManagerTest {

    private static final String SET_ID = "1110000001";
    private static final String KEY = "c3W0BWNwLc1vfU0zXNhiDM=="; // the manifest's APP_SECRET_KEY
    private static final long HOUR = 3600000L;

    private final Application app = RuntimeEnvironment.getApplication();
    private final GdtActionManager manager = GdtActionManager.getInstance();
    private SdkServers servers;

    /** The methods share the manager's static state; each starts as a freshly started app would. */
    @Before
    public void notInitialized() throws Exception {
        Field initialized = GdtActionManager.class.getDeclaredField("initialized");
        initialized.setAccessible(true);
        // The field is static, hence the null target; without this a test would find the manager
        // already initialized by an earlier one.
        initialized.set(null, false);
    }

    @After
    public void stopServers() {
        if (servers != null) {
            servers.stop();
        }
    }

    @Test
    public void initRefusesWhatIsMissingAndCanBeRetried() {
        List<String> answers = new ArrayList<>();
        GDTAction.InitListener listener = new GDTAction.InitListener() {
            @Override
            public void onInitSuccess() {
                answers.add("success");
            }

            @Override
            public void onInitFailure(String msg) {
                answers.add(msg);
            }
        };
        // Each of the four calls lacks one item, in the same order as the reasons checked below.
        manager.init(null, SET_ID, KEY, listener);
        manager.init(app, "", KEY, listener);
        manager.init(app, SET_ID, "", listener);
        manager.init(app, SET_ID, KEY, listener); // no permission granted yet
        assertFalse(manager.isInitialized());
        // Messages need only contain these words, so their wording around them may change.
        String[] reasons = {"context", "userActionSetId", "appKey", "权限"};
        for (int i = 0; i < reasons.length; i++) {
            assertTrue(answers.get(i), answers.get(i).contains(reasons[i]));
        }

        grantPermissions();
        // A failed init can be retried: the same call succeeds once permissions are granted, and
        // the listener hears exactly one more answer.
        manager.init(app, SET_ID, KEY, listener);
        assertTrue(manager.isInitialized());
        assertEquals(5, answers.size());
        assertEquals("success", answers.get(4));
    }

    @Test
    public void reportEventsFollowsTheIntervals() throws Exception {
        servers = SdkTestSupport.startServers();
        grantPermissions();
        manager.init(app, SET_ID, KEY, null);

        // Zero last times mean nothing was reported yet, so both event types are expected.
        report("never reported", 0, 0, 30000, 24 * HOUR, null);
        // ACTIVATE_APP also waits for a whole activate interval since the last START_APP.
        long now = System.currentTimeMillis();
        // One hour since the last start exceeds the 30 s start interval but not the 24 h activate
        // interval, so only START_APP is expected.
        report("started an hour ago", now - HOUR, 0, 30000, 24 * HOUR, null);
        // Same prefs as the first case, yet only START_APP is expected, so an audience_type in
        // ext_info holds back ACTIVATE_APP.
        report("audience", 0, 0, 30000, 24 * HOUR, 1);
        // Exactly one interval after the last start: ACTIVATE_APP (>=) goes, START_APP (>) waits.
        // Repeated when the clock moved on during the call, so that the gap really was the interval.
        long at;
        String exact;
        do {
            at = System.currentTimeMillis();
            exact = "exact interval " + at;
            report(exact, at - 5000, at - 5000, 5000, 5000, null);
        } while (System.currentTimeMillis() != at);
        assertEquals(at - 5000, app.getSharedPreferences("gdt_action_prefs", 0).getLong("last_start_app_time", 0));

        // TreeMaps on both sides make equals compare by case name whatever order the reports
        // arrived in.
        Map<String, List<String>> expected = new TreeMap<>();
        expected.put("never reported", Arrays.asList("ACTIVATE_APP", "START_APP"));
        expected.put("started an hour ago", Arrays.asList("START_APP"));
        expected.put("audience", Arrays.asList("START_APP"));
        expected.put(exact, Arrays.asList("ACTIVATE_APP"));
        long end = System.currentTimeMillis() + 10000;
        // Polls up to 10 s, since the reports reach the server from other threads.
        while (!reported(expected.keySet()).equals(expected) && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        Thread.sleep(300); // room for anything sent that should not have been
        // A report that should not have been sent shows up as an extra entry in a case's list and
        // fails this comparison.
        assertEquals(expected, reported(expected.keySet()));
    }

    /** Sets the prefs, then reports with ext_info naming the case (and audience_type when given). */
    private void report(String name, long lastStart, long lastActivate, long startInterval, long activateInterval,
            Integer audienceType) throws Exception {
        // commit writes synchronously, so the values are in place before reportEvents runs.
        app.getSharedPreferences("gdt_action_prefs", 0).edit()
                .putLong("last_start_app_time", lastStart).putLong("last_activate_time", lastActivate)
                .putLong("start_app_interval", startInterval).putLong("activate_interval", activateInterval)
                .commit();
        JSONObject ext = new JSONObject().put("case", name);
        if (audienceType != null) {
            ext.put("audience_type", audienceType);
        }
        manager.reportEvents(false, ext);
    }

    /** Action types the server received, sorted, by case name. */
    private Map<String, List<String>> reported(Set<String> cases) throws Exception {
        // Runs queued main-looper tasks first, so a report waiting on the main thread is sent
        // before the server's list is read.
        shadowOf(Looper.getMainLooper()).idle();
        Map<String, List<String>> byCase = new TreeMap<>();
        for (JSONObject action : servers.actions()) {
            String name = action.getJSONObject("ext_info").getString("case");
            // Actions tagged with a case not asked for are left out.
            if (cases.contains(name)) {
                byCase.computeIfAbsent(name, k -> new ArrayList<>()).add(action.getString("action_type"));
            }
        }
        // Sorting makes the arrival order within one case irrelevant; the expected lists are
        // written in alphabetical order.
        byCase.values().forEach(Collections::sort);
        return byCase;
    }

    private void grantPermissions() {
        // WRITE_EXTERNAL_STORAGE is left out here, and init still succeeds with these three.
        shadowOf(app).grantPermissions(Manifest.permission.INTERNET, Manifest.permission.ACCESS_NETWORK_STATE,
                Manifest.permission.READ_PHONE_STATE);
    }
}
