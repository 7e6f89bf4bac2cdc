/*
 * Checks the SDK's pay entry point: before login pay answers the game at once with the login
 * prompt; after initAndLogin it answers nothing yet and instead starts NativePayActivity, whose
 * screen shows the product name and price. payInfo builds the order that the other pay tests
 * reuse.
 */
package com.dravevik.loggsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.dravevik.loggsdk.logic.PayInfo;
import com.dravevik.loggsdk.logic.pay.NativePayActivity;
import com.dravevik.loggsdk.utils.ResourceUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import servers.SdkServers;

@RunWith(RobolectricTestRunner.class)
public class PayTest {

    private SdkServers servers;

    @After
    public void stopServers() {
        servers.stop();
    }

    /**
     * total_charge is in hundredths: 600 is shown on the pay screen as 6.0.
     */
    static PayInfo payInfo() {
        PayInfo payInfo = new PayInfo();
        payInfo.orderId = "game-order-1";
        payInfo.product_id = "1";
        payInfo.product_name = "60 gems";
        payInfo.total_charge = 600;
        return payInfo;
    }

    @Test
    public void payIsRefusedBeforeLoginThenOpensThePayScreen() throws Exception {
        servers = SdkTestSupport.startServers();
        Activity activity = SdkTestSupport.gameActivity(true);
        SdkTestSupport.Answer<String> early = new SdkTestSupport.Answer<>();
        DlogSdk.getInstance().pay(payInfo(), early);
        // The refusal is read right after the call, so it is delivered synchronously, before any
        // server request.
        assertEquals("请先登录", early.failure);

        SdkTestSupport.initAndLogin(activity);
        SdkTestSupport.Answer<String> paid = new SdkTestSupport.Answer<>();
        DlogSdk.getInstance().pay(payInfo(), paid);
        Intent intent = shadowOf(activity.getApplication()).getNextStartedActivity();
        assertEquals(NativePayActivity.class.getName(), intent.getComponent().getClassName());

        Activity screen = Robolectric.buildActivity(NativePayActivity.class, intent).setup().get();
        assertEquals("60 gems", ((TextView) screen.findViewById(ResourceUtils.getId(screen, "dlog_native_product_pay"))).getText().toString());
        assertEquals("6.0", ((TextView) screen.findViewById(ResourceUtils.getId(screen, "dlog_tv_pay_price"))).getText().toString());
        // Opening the screen alone must not answer the game; the result comes only after a pay
        // method is picked.
        assertNull(paid.failure);
    }
}
