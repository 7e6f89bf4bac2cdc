package com.dravevik.loggsdk;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.os.Looper;

import com.dravevik.loggsdk.iapi.IDlogCallback;
import com.dravevik.loggsdk.utils.XmlTools;

import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import servers.SdkServers;

/**
 * What the tests share: a game activity, the server stand-in started with the manifest's keys, and a
 * wait that runs the main looper until the answers of the worker threads have arrived.
 */
public final class SdkTestSupport {

    /**
     * Granted to the application rather than one activity, so they hold for every activity built
     * later in the same test.
     */
    public static final String[] PERMISSIONS = {Manifest.permission.INTERNET, Manifest.permission.ACCESS_NETWORK_STATE,
            Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    public static Activity gameActivity(boolean grantPermissions) {
        Application app = RuntimeEnvironment.getApplication();
        if (grantPermissions) {
            shadowOf(app).grantPermissions(PERMISSIONS);
        }
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    public static SdkServers startServers() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        return SdkServers.start(XmlTools.getXmlTagWithKey(app, "DL_APPKEY"), XmlTools.getXmlTagWithKey(app, "APP_SECRET_KEY"));
    }

    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Allows 10 seconds in all; each turn runs the queued main-looper tasks so callbacks
        // posted to the main thread get delivered, then sleeps 5 ms before checking again.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
    }

    /** Init, then login; gives the uid. */
    public static String initAndLogin(Activity activity) throws InterruptedException {
        Answer<Object> init = new Answer<>();
        DlogSdk.getInstance().init(activity, true, init);
        waitFor(init::done);
        Answer<String> login = new Answer<>();
        DlogSdk.getInstance().login(activity, login);
        waitFor(login::done);
        // Whatever login passed to onSuccess; null if login failed instead.
        return login.data;
    }

    /** Keeps what a callback was told. */
    public static class Answer<T> implements IDlogCallback<T> {
        /**
         * Counts callbacks of both kinds, so a test can tell one answer from none or from two.
         */
        public int calls;
        public T data;
        public String failure;

        @Override
        public void onSuccess(T data) {
            calls++;
            this.data = data;
        }

        @Override
        public void onFail(String message) {
            calls++;
            failure = message;
        }

        /**
         * True after the first callback of either kind; failure stays null after a success.
         */
        public boolean done() {
            return calls > 0;
        }
    }
}
