/*
 * Drives the plug-ins the way the zygame host would, inside a Robolectric test, against servers
 * that SdkTestSupport starts locally. Setup comes first: the game activity as context, ad slot ids
 * under the "androiddalan" plan, two products in the pay codes, and a pay listener. Next SDKInit
 * and SDKPay start, the test waits until DlogSdk holds a user id, pays index 1 and prints the
 * screen that opened. Each ad type then runs init, load, show and a main-looper idle, with close
 * for banner and native. The servers stop in finally.
 */
package example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.dravevik.loggsdk.DlogSdk;
import com.dravevik.loggsdk.SdkTestSupport;

import java.util.Map;

import lib.core.dalanqudaoad.SDKBanner;
import lib.core.dalanqudaoad.SDKInter;
import lib.core.dalanqudaoad.SDKNative;
import lib.core.dalanqudaoad.SDKVideo;
import lib.core.dalanqudaopay.SDKInit;
import lib.core.dalanqudaopay.SDKPay;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import servers.SdkServers;
import zygame.config.PublicizesPlatformConfig;
import zygame.core.KengSDKEvents;
import zygame.data.ProductData;
import zygame.handler.PayHandler;
import zygame.handler.PublicizesHandler;
import zygame.listeners.AdListener;
import zygame.listeners.VideoAdListener;
import zygame.utils.Utils;

/**
 * Does the zygame host's part for the plug-ins, with Robolectric as the Android host and the server
 * stand-in as the SDK's servers, and prints what the host's listeners receive. Asserts nothing.
 * Run it with: mvn -B test -Dtest=HostExample
 */
@RunWith(RobolectricTestRunner.class)
public class HostExample {

    @Test
    public void run() throws Exception {
        // Started before any plug-in call so that every request has a server; the finally stops
        // them even when a step throws.
        SdkServers servers = SdkTestSupport.startServers();
        try {
            Activity game = SdkTestSupport.gameActivity(true);
            // The plug-ins use this activity as their context, so the pay screen can later be read
            // back from this activity's shadow.
            Utils.setContext(game);
            // Map.of rejects duplicate keys and null values, so a repeated ad id key would fail
            // here rather than later.
            PublicizesHandler.getInstance().plans.put("androiddalan", new PublicizesPlatformConfig(Map.of(
                    "TT_BANNERID", "900000001", "TT_INTERID", "900000002", "TT_NATIVEID", "900000003", "TT_VIDEOID", "900000004")));
            // The map keys 0 and 1 are the indexes that pay calls pass; pay(1) below refers to the
            // 30.0 month pass.
            PayHandler.getInstance().payCodes.put(0, new ProductData(6.0, "60 gems", "a bag of 60 gems"));
            PayHandler.getInstance().payCodes.put(1, new ProductData(30.0, "month pass", "30 days of rewards"));
            KengSDKEvents.setPayListener((paid, index) -> print("pay listener: onPostPay(" + paid + ", " + index + ")"));

            // SDKInit runs before SDKPay, and both get a null listener.
            new SDKInit().onInit(null);
            SDKPay pay = new SDKPay();
            pay.onInit(null);
            // Blocks until the init flow has set mUserId from another thread, so pay only runs
            // with a user id present.
            SdkTestSupport.waitFor(() -> DlogSdk.getInstance().mUserId != null);
            pay.pay(1);
            // getNextStartedActivity returns null when nothing was started, so a pay that opened
            // no screen ends the test here with a NullPointerException.
            print("pay screen opened: " + shadowOf(game).getNextStartedActivity().getComponent().getClassName());

            SDKBanner banner = new SDKBanner();
            banner.onInit(new Listener("banner"));
            banner.onLoad();
            banner.onShow();
            // Runs the callbacks already queued on the main thread, so the listener lines print
            // before onClose.
            idle();
            banner.onClose();

            SDKInter inter = new SDKInter();
            inter.onInit(new Listener("interstitial"));
            inter.onLoad();
            inter.onShow();
            idle();

            SDKNative feed = new SDKNative();
            feed.onInit(new Listener("native"));
            feed.onLoad();
            feed.onShow();
            idle();
            feed.onClose();

            SDKVideo video = new SDKVideo();
            video.onInit(new Listener("video"));
            video.onLoad();
            video.onShow();
            idle();
        } finally {
            servers.stop();
        }
    }

    /** Ads answer on the main looper. */
    private static void idle() {
        // Runs only the tasks already posted to the main looper; LogHttpUtil posts its callbacks
        // there, but a reply whose worker thread is still busy is not included.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void print(String line) {
        System.out.println("HOST " + line);
    }

    /** The host's ad listener: prints each event. */
    private static class Listener implements AdListener, VideoAdListener {
        /**
         * The label that starts each printed line, so the output shows which ad sent the event.
         */
        private final String ad;

        Listener(String ad) {
            this.ad = ad;
        }

        /**
         * One Listener class serves every ad type because it implements both listener interfaces,
         * including the video reward event.
         */
        public void onError(int code, String message) { print(ad + " listener: onError(" + code + ", " + message + ")"); }
        public void onClick() { print(ad + " listener: onClick"); }
        public void onShow() { print(ad + " listener: onShow"); }
        public void onClose() { print(ad + " listener: onClose"); }
        public void onReward() { print(ad + " listener: onReward"); }
        public void onChannel() { print(ad + " listener: onChannel"); }
        public void onDataResuest() { print(ad + " listener: onDataResuest"); }
    }
}
