/*
 * Robolectric tests of the ad entry points of DlogSdk, plus ChjManager's splash and an empty
 * express-banner load. setUp starts the servers, builds an activity with permissions and logs in.
 * Each test then shows an ad, runs the main looper and drives the loaded ad through its callbacks.
 * It checks three things: where the ad view landed, the callback sequence recorded by Rec, and the
 * ad_type/event_type reports the server stored for CODE and the logged-in uid.
 */
package com.dravevik.loggsdk;

import static com.dravevik.loggsdk.SdkTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTBannerAd;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.bytedance.sdk.openadsdk.TTSplashAd;
import com.dravevik.loggsdk.logic.profit.chj.ChjManager;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import servers.SdkServers;

/** Each ad call of DlogSdk (and ChjManager's splash) against the ad stand-in and the record server. */
@RunWith(RobolectricTestRunner.class)
public class AdsTest {

    /**
     * Ad code passed as codeId to each show call; assertReported expects it as the ad_id of each
     * stored report.
     */
    private static final String CODE = "945000001";
    /**
     * Shared singleton; setUp initialises it and logs it in before each test.
     */
    private final DlogSdk sdk = DlogSdk.getInstance();
    private SdkServers servers;
    private Activity activity;
    private String uid;
    /**
     * JUnit builds a new test instance for each test, so rec starts with no events and no ads
     * every time.
     */
    private final Rec rec = new Rec();

    @Before
    public void setUp() throws Exception {
        servers = SdkTestSupport.startServers();
        activity = SdkTestSupport.gameActivity(true);
        // uid is the logged-in user id that the ad reports must carry.
        uid = SdkTestSupport.initAndLogin(activity);
        assertNotNull(uid);
    }

    @After
    public void stopServers() {
        servers.stop();
    }

    @Test
    public void bannerFillsItsContainerAndReportsTheClick() throws Exception {
        ViewGroup container = container();
        // rec acts as the load, interaction and dislike listener at once; the size, container and
        // code go in as a key/value map.
        sdk.showBannerAd(activity, params("width", 600, "height", 100, "contain", container, "codeId", CODE), rec, rec, rec);
        // Runs pending main-looper tasks so the load and show can complete before the view is
        // checked.
        idle();
        // The banner view must replace the container's old view, not sit beside it.
        assertInside(container, rec.banner.getBannerView());
        rec.banner.getBannerView().performClick();
        assertEquals(List.of("load", "show", "click"), rec.events);
        // Exactly one report, with ad_type 1 and event_type 1, is expected.
        assertReported("1/1");
    }

    @Test
    public void bannerExpressFillsItsContainerAndReportsTheClick() throws Exception {
        ViewGroup container = container();
        // No dislike callback is passed for this ad.
        sdk.showBannerExpressAd(activity, params("width", 300, "height", 50, "contain", container, "codeId", CODE), rec, rec, null);
        idle();
        // rec.view is the rendered view handed over by onRenderSuccess.
        assertInside(container, rec.view);
        rec.view.performClick();
        // this path never forwards the load to the caller's load listener, only errors
        assertEquals(List.of("render", "show", "click"), rec.events);
        assertReported("1/1");
    }

    @Test
    public void bannerExpressWithNoAdKeepsTheContainer() throws Exception {
        ChjManager manager = new ChjManager();
        // Swaps ChjManager's private ad loader for a dynamic proxy; each call to it answers
        // synchronously by handing an empty ad list to the NativeExpressAdListener in args[1].
        Field adNative = ChjManager.class.getDeclaredField("mTTAdNative");
        adNative.setAccessible(true);
        adNative.set(manager, Proxy.newProxyInstance(TTAdNative.class.getClassLoader(), new Class<?>[]{TTAdNative.class}, (proxy, method, args) -> {
            ((TTAdNative.NativeExpressAdListener) args[1]).onNativeExpressAdLoad(new ArrayList<>());
            return null;
        }));
        ViewGroup container = container();
        // Called directly on the manager, without DlogSdk or idling, because the proxy answers
        // within this call.
        manager.showBannerExpressAd(activity, 300, 50, container, CODE, rec, rec, null);
        // With nothing loaded, the old placeholder view must stay the container's only child.
        assertEquals(1, container.getChildCount());
    }

    @Test
    public void nativeExpressFillsItsContainerAndReportsTheClick() throws Exception {
        ViewGroup container = container();
        // adCount 1 asks for one ad; Rec keeps only the first ad of the loaded list anyway.
        sdk.showNativeExpressAd(activity, params("nativeExpressContainer", container, "codeId", CODE, "adCount", 1,
                "width", 300, "height", 200), rec, rec, rec, null);
        idle();
        assertInside(container, rec.view);
        rec.view.performClick();
        // Native express reports load before render, unlike the express banner above.
        assertEquals(List.of("load", "render", "show", "click"), rec.events);
        assertReported("3/1");
    }

    @Test
    public void rewardVideoIsShownOverTheActivityAndReportsClickAndCompletion() throws Exception {
        // Reward name and amount come back through onRewardVerify, recorded as "reward 10 gold".
        sdk.showRewardVideoAd(activity, params("reward_name", "gold", "reward_amount", 10, "user_id", uid,
                "orientation", 1, "codeId", CODE), rec, rec, null);
        idle();
        View shown = topOfActivity();
        // Each call on the loaded ad fires one interaction callback, in the order listed below;
        // close comes last.
        rec.reward.clickBar();
        rec.reward.completeVideo();
        rec.reward.skipVideo();
        rec.reward.close();
        assertEquals(List.of("load", "cached", "show", "click", "complete", "reward 10 gold", "skip", "close"), rec.events);
        // Closing the ad detaches its view from the activity.
        assertNull(shown.getParent());
        // Two reports, ad_type 2 with event types 1 and 3, listed in sorted order because
        // assertReported sorts what it stored.
        assertReported("2/1", "2/3");
    }

    @Test
    public void rewardVideoForANonActivityContextReportsAnError() throws Exception {
        // Passing the Application instead of an Activity must end in one error callback with code
        // -1 and nothing else.
        sdk.showRewardVideoAd(activity.getApplication(), params("reward_name", "gold", "reward_amount", 10, "user_id", uid,
                "orientation", 1, "codeId", CODE), rec, rec, null);
        idle();
        assertEquals(List.of("error -1"), rec.events);
    }

    @Test
    public void fullScreenVideoIsShownOverTheActivityAndReportsCompletionAndSkip() throws Exception {
        sdk.showFullScreenAd(activity, params("codeId", CODE, "orientation", 2), rec, rec, null);
        idle();
        View shown = topOfActivity();
        rec.fullScreen.clickBar();
        rec.fullScreen.completeVideo();
        rec.fullScreen.skipVideo();
        rec.fullScreen.close();
        assertEquals(List.of("load", "cached", "show", "click", "complete", "skip", "close"), rec.events);
        assertNull(shown.getParent());
        // ad_type 4 with event types 2 and 3, in sorted order.
        assertReported("4/2", "4/3");
    }

    @Test
    public void interactionExpressIsShownOverTheActivityOnceRenderedAndReportsTheClick() throws Exception {
        sdk.showInteractionExpressAd(activity, params("codeId", CODE, "adCount", 1, "width", 300, "height", 300), rec, rec, null);
        idle();
        // Once rendered, the express view itself becomes the content's only child, so it must be
        // the same object as rec.view.
        assertSame(rec.view, topOfActivity());
        rec.view.performClick();
        rec.express.dismiss();
        assertEquals(List.of("load", "render", "show", "click", "dismiss"), rec.events);
        assertReported("5/1");
    }

    @Test
    public void splashFillsItsContainerAndForwardsClickAndSkip() throws Exception {
        ViewGroup container = container();
        // Splash is shown through a fresh ChjManager with a 1080 by 1920 size; this test checks no
        // reports.
        new ChjManager().showSplashAd(activity, container, CODE, 1080, 1920, rec, rec, null);
        idle();
        assertInside(container, rec.splash.getSplashView());
        rec.splash.getSplashView().performClick();
        rec.splash.skip();
        assertEquals(List.of("load", "show", "click", "skip"), rec.events);
    }

    @Test
    public void missingParameterIsCaughtAndReportedAsAnError() throws Exception {
        ViewGroup content = activity.findViewById(android.R.id.content);
        int before = content.getChildCount();
        // Without width, the call must end in one error callback with code -1.
        sdk.showInteractionExpressAd(activity, params("codeId", CODE, "adCount", 1, "height", 300), rec, rec, null);
        idle();
        assertEquals(List.of("error -1"), rec.events);
        // No view may have been added to the activity's content.
        assertEquals(before, content.getChildCount());
    }

    // --- helpers ---

    private static Map<String, Object> params(Object... keysAndValues) {
        // Reads keysAndValues as key, value pairs: an odd count throws
        // ArrayIndexOutOfBoundsException on the last key, a non-String key throws
        // ClassCastException, and a repeated key keeps its later value.
        Map<String, Object> map = new HashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            map.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return map;
    }

    private static void idle() {
        // Runs the tasks already due on the main looper without moving its clock.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A container in the activity that already holds an old view. */
    private ViewGroup container() {
        FrameLayout container = new FrameLayout(activity);
        // The placeholder child lets assertInside tell replacement from appending, because an
        // appended ad would leave two children.
        container.addView(new View(activity));
        activity.setContentView(container);
        return container;
    }

    private static void assertInside(ViewGroup container, View ad) {
        assertNotNull(ad);
        // Exactly one child, and it must be the ad view itself.
        assertEquals(1, container.getChildCount());
        assertSame(ad, container.getChildAt(0));
    }

    private View topOfActivity() {
        ViewGroup content = activity.findViewById(android.R.id.content);
        // Fails unless the activity's content holds exactly one view.
        assertEquals(1, content.getChildCount());
        return content.getChildAt(0);
    }

    /** The record server stored these "ad_type/event_type" reports, each for CODE and the logged-in user. */
    private void assertReported(String... typeAndEvent) throws InterruptedException {
        // Polls until the server holds at least as many records as expected; any extra record
        // already stored by then makes the equality below fail.
        waitFor(() -> servers.records().size() >= typeAndEvent.length);
        List<String> expected = new ArrayList<>();
        for (String e : typeAndEvent) {
            // For example, "1/1" becomes "1/1 945000001 " followed by the uid.
            expected.add(e + " " + CODE + " " + uid);
        }
        List<String> stored = new ArrayList<>();
        for (Map<String, String> r : servers.records()) {
            stored.add(r.get("ad_type") + "/" + r.get("event_type") + " " + r.get("ad_id") + " " + r.get("user_id"));
        }
        // Natural-order sort, so callers list expected entries sorted, such as "2/1" before "2/3".
        stored.sort(null);
        assertEquals(expected, stored);
    }

    /** Records, in order, every callback the SDK forwards to the caller, and keeps the ads it was given. */
    private static class Rec implements TTAdNative.BannerAdListener, TTAdNative.NativeExpressAdListener,
            TTAdNative.RewardVideoAdListener, TTAdNative.FullScreenVideoAdListener, TTAdNative.SplashAdListener,
            TTBannerAd.AdInteractionListener, TTNativeExpressAd.AdInteractionListener,
            TTRewardVideoAd.RewardAdInteractionListener, TTFullScreenVideoAd.FullScreenVideoAdInteractionListener,
            TTSplashAd.AdInteractionListener, TTAdDislike.DislikeInteractionCallback {
        /**
         * Each forwarded callback appends one short tag, so the list shows both the order and the
         * count of the callbacks.
         */
        final List<String> events = new ArrayList<>();
        /**
         * The ads and the rendered view are kept so tests can trigger clicks, skips and closes on
         * them.
         */
        TTBannerAd banner;
        TTNativeExpressAd express;
        TTRewardVideoAd reward;
        TTFullScreenVideoAd fullScreen;
        TTSplashAd splash;
        View view;

        /**
         * onError is shared by all the load listeners; only the code is recorded.
         */
        public void onError(int code, String message) { events.add("error " + code); }
        public void onTimeout() { events.add("timeout"); }
        public void onBannerAdLoad(TTBannerAd ad) { banner = ad; events.add("load"); }
        /**
         * Keeps only the first ad; an empty list would throw here.
         */
        public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) { express = ads.get(0); events.add("load"); }
        public void onRewardVideoAdLoad(TTRewardVideoAd ad) { reward = ad; events.add("load"); }
        public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad) { fullScreen = ad; events.add("load"); }
        public void onSplashAdLoad(TTSplashAd ad) { splash = ad; events.add("load"); }
        public void onRewardVideoCached() { events.add("cached"); }
        public void onFullScreenVideoCached() { events.add("cached"); }
        public void onRenderSuccess(View v, float width, float height) { view = v; events.add("render"); }
        public void onRenderFail(View v, String msg, int code) { events.add("render fail"); }
        /**
         * Both onAdShow overloads record the same tag, as do both click callbacks and both skip
         * callbacks.
         */
        public void onAdShow(View v, int type) { events.add("show"); }
        public void onAdShow() { events.add("show"); }
        public void onAdClicked(View v, int type) { events.add("click"); }
        public void onAdVideoBarClick() { events.add("click"); }
        public void onVideoComplete() { events.add("complete"); }
        public void onRewardVerify(boolean ok, int amount, String name) { events.add("reward " + amount + " " + name); }
        public void onVideoError() { events.add("video error"); }
        public void onSkippedVideo() { events.add("skip"); }
        public void onAdSkip() { events.add("skip"); }
        public void onAdClose() { events.add("close"); }
        public void onAdDismiss() { events.add("dismiss"); }
        public void onSelected(int position, String value) { events.add("dislike"); }
        public void onCancel() { events.add("dislike cancel"); }
    }
}
