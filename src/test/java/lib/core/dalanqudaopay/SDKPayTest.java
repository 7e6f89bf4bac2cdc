/*
 * Drives the host-facing SDKPay module: a product is looked up by index in PayHandler's payCodes,
 * its price is turned into the SDK's hundredths, and the result goes back through KengSDKEvents'
 * pay listener with the index. Each pay opens NativePayActivity, which payWithAlipay builds from
 * the started intent and clicks through to Alipay.
 */
package lib.core.dalanqudaopay;

import static com.dravevik.loggsdk.SdkTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.alipay.sdk.app.PayTask;
import com.dravevik.loggsdk.DlogSdk;
import com.dravevik.loggsdk.SdkTestSupport;
import com.dravevik.loggsdk.logic.PayInfo;
import com.dravevik.loggsdk.logic.pay.NativePayActivity;
import com.dravevik.loggsdk.utils.ResourceUtils;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import servers.SdkServers;
import zygame.core.KengSDK;
import zygame.core.KengSDKEvents;
import zygame.data.ProductData;
import zygame.handler.PayHandler;
import zygame.utils.Utils;

@RunWith(RobolectricTestRunner.class)
public class SDKPayTest {

    private SdkServers servers;
    private final List<String> results = new ArrayList<>();

    @After
    public void stopServers() {
        servers.stop();
    }

    @Test
    public void paysAProductByIndexInFenAndReportsTheResultToTheHost() throws Exception {
        servers = SdkTestSupport.startServers();
        Activity game = SdkTestSupport.gameActivity(true);
        Utils.setContext(game);
        PayHandler.getInstance().payCodes.put(1, new ProductData(6.0, "gems", "60 gems"));
        PayHandler.getInstance().payCodes.put(2, new ProductData(12.5, "pass", "month pass"));
        // Each result is recorded as the paid flag and the product index, in order.
        KengSDKEvents.setPayListener((paid, index) -> results.add(paid + " " + index));
        SDKPay sdkPay = new SDKPay();
        sdkPay.onInit(null);
        // Login has finished once the SDK holds a user id; a pay before that would be refused.
        waitFor(() -> DlogSdk.getInstance().mUserId != null);

        sdkPay.pay(9);
        // Index 9 has no product, so no pay screen starts.
        assertNull(shadowOf(game).getNextStartedActivity());

        sdkPay.pay(1);
        assertEquals(600, payWithAlipay(game, "1").total_charge);
        assertEquals("[false 1]", results.toString());

        // With test pay on, 12.5 is charged as 1 rather than 1250, and the paid answer gives true
        // for index 2.
        KengSDK.getInstance().setTestPay(true);
        PayTask.setAnswerPaid(true);
        sdkPay.pay(2);
        assertEquals(1, payWithAlipay(game, "2").total_charge);
        assertEquals("[false 1, true 2]", results.toString());
    }

    /** Opens the pay screen the SDK started, picks Alipay and waits for the host's answer. */
    private PayInfo payWithAlipay(Activity game, String productId) throws Exception {
        // Taken from the game activity's shadow, where SDKPay started the screen.
        Intent intent = shadowOf(game).getNextStartedActivity();
        PayInfo info = (PayInfo) intent.getSerializableExtra(NativePayActivity.PAY_INFO);
        assertEquals(productId, info.product_id);
        // Remembers the count so the wait ends on this pay's answer, not an earlier one.
        int before = results.size();
        NativePayActivity screen = Robolectric.buildActivity(NativePayActivity.class, intent).setup().get();
        screen.findViewById(ResourceUtils.getId(screen, "dlog_rl_alipay")).performClick();
        waitFor(() -> results.size() > before);
        return info;
    }
}
