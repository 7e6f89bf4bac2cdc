/*
 * Checks that SDKInit.onInit, given the game activity as Utils context and a null argument,
 * readies the ad SDK holder to create an ad loader, sets the crash reporter's app id to the
 * placeholder value and leaves an uncaught-exception handler installed.
 */
package lib.core.dalanqudaopay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.dravevik.loggsdk.SdkTestSupport;
import com.dravevik.loggsdk.TTAdManagerHolder;
import com.tencent.bugly.crashreport.CrashReport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import zygame.utils.Utils;

@RunWith(RobolectricTestRunner.class)
public class SDKInitTest {

    @Test
    public void onInitStartsTheAdSdkAndCrashReporting() {
        Utils.setContext(SdkTestSupport.gameActivity(true));
        new SDKInit().onInit(null);

        assertNotNull(TTAdManagerHolder.get().createAdNative(Utils.getContext()));
        assertEquals("YOUR_BUGLY_APP_ID", CrashReport.getAppID());
        assertNotNull(Thread.getDefaultUncaughtExceptionHandler());
    }
}
