package lib.core.dalanqudaoad;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.util.Log;
import android.view.View;

import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.dravevik.loggsdk.SdkTestSupport;

import java.util.ArrayList;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import zygame.config.PublicizesPlatformConfig;
import zygame.handler.PublicizesHandler;
import zygame.listeners.AdListener;
import zygame.listeners.VideoAdListener;
import zygame.utils.Utils;

@RunWith(RobolectricTestRunner.class)
public class AdModulesTest {

    @Test
    public void eachModuleShowsItsAdAndPassesTheEventsToTheHost() throws Exception {
        Utils.setContext(SdkTestSupport.gameActivity(true));
        new SDKBanner().onInit(new Events());
        new SDKInter().onInit(new Events());
        new SDKNative().onInit(new Events());
        new SDKVideo().onInit(new Events());
        // The count covers all four onInit calls above.
        assertEquals(4, ShadowLog.getLogsForTag("ZLog").stream()
                .filter(l -> l.type == Log.ERROR && l.msg.equals("无法读取后台广告位参数配置")).count());

        // Put into the plans map before the modules below are inited, so those onInit calls find
        // ad ids.
        PublicizesHandler.getInstance().plans.put("androiddalan", new PublicizesPlatformConfig(Map.of(
                "TT_BANNERID", "b1", "TT_INTERID", "i1", "TT_NATIVEID", "n1", "TT_VIDEOID", "v1")));

        Events banner = new Events();
        SDKBanner sdkBanner = new SDKBanner();
        // Each module gets a new activity, so adView's one-view check sees only this module's ad.
        Activity game = game();
        sdkBanner.onInit(banner);
        sdkBanner.onLoad();
        sdkBanner.onShow();
        // The ad appears only after the main looper runs its queued tasks.
        idle();
        adView(game).performClick();
        sdkBanner.onClose();
        // Closing the banner sends the host no close event, yet removes its view.
        assertEquals("[data, show, click]", banner.toString());
        assertEquals(0, adViews(game).size());

        Events inter = new Events();
        SDKInter sdkInter = new SDKInter();
        game = game();
        sdkInter.onInit(inter);
        sdkInter.onLoad();
        sdkInter.onShow();
        idle();
        adView(game).performClick();
        ((TTNativeExpressAd) adView(game).getTag()).dismiss();
        assertEquals("[data, show, click, close]", inter.toString());

        Events feed = new Events();
        SDKNative sdkNative = new SDKNative();
        game = game();
        sdkNative.onInit(feed);
        sdkNative.onLoad();
        sdkNative.onShow();
        idle();
        adView(game).performClick();
        sdkNative.onClose();
        // The native ad, unlike the banner, reports close to the host and also removes its view.
        assertEquals("[data, show, click, close]", feed.toString());
        assertEquals(0, adViews(game).size());

        Events video = new Events();
        SDKVideo sdkVideo = new SDKVideo();
        game = game();
        sdkVideo.onInit(video);
        sdkVideo.onLoad();
        sdkVideo.onShow();
        idle();
        // After complete, skip and close, the host hears reward and channel but no close.
        TTRewardVideoAd ad = (TTRewardVideoAd) adView(game).getTag();
        ad.completeVideo();
        ad.skipVideo();
        ad.close();
        assertEquals("[data, show, reward, channel]", video.toString());
    }

    private static Activity game() {
        Activity game = SdkTestSupport.gameActivity(true);
        Utils.setContext(game);
        return game;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The stand-in's placeholder ad views shown in the activity. */
    private static ArrayList<View> adViews(Activity game) {
        ArrayList<View> views = new ArrayList<>();
        // Matches by the text AD, so any other view showing that text would be counted too.
        game.getWindow().getDecorView().findViewsWithText(views, "AD", View.FIND_VIEWS_WITH_TEXT);
        return views;
    }

    private static View adView(Activity game) {
        ArrayList<View> views = adViews(game);
        // Requires exactly one, which also shows a shown ad was not added twice.
        assertEquals(1, views.size());
        return views.get(0);
    }

    /** What the host's listener was told. */
    private static class Events extends ArrayList<String> implements AdListener, VideoAdListener {
        public void onError(int code, String message) { add("error " + code); }
        public void onClick() { add("click"); }
        public void onShow() { add("show"); }
        public void onClose() { add("close"); }
        public void onReward() { add("reward"); }
        public void onChannel() { add("channel"); }
        public void onDataResuest() { add("data"); }
    }
}
