package com.dravevik.loggsdk;

import static com.dravevik.loggsdk.SdkTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.alipay.sdk.app.PayTask;
import com.dravevik.loggsdk.iapi.SdkCallBack;
import com.dravevik.loggsdk.logic.pay.WechatPay;
import com.dravevik.loggsdk.logic.pay.NativePayActivity;
import com.dravevik.loggsdk.utils.ResourceUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import servers.SdkServers;

@RunWith(RobolectricTestRunner.class)
public class NativePayActivityTest {

    private SdkServers servers;
    /**
     * Receives the onSuccess or onFail for the pay call made in setup; its calls counter shows
     * whether the game was answered at all.
     */
    private SdkTestSupport.Answer<String> answer;
    private ActivityController<NativePayActivity> controller;
    private NativePayActivity screen;

    @Before
    public void openPayScreen() throws Exception {
        servers = SdkTestSupport.startServers();
        Activity game = SdkTestSupport.gameActivity(true);
        SdkTestSupport.initAndLogin(game);
        answer = new SdkTestSupport.Answer<>();
        DlogSdk.getInstance().pay(PayTest.payInfo(), answer);
        // pay starts the activity through the application, so the intent is taken from the
        // application's shadow and the screen is built and brought to resumed state from it.
        controller = Robolectric.buildActivity(NativePayActivity.class, shadowOf(game.getApplication()).getNextStartedActivity()).setup();
        screen = controller.get();
    }

    @After
    public void stopServers() {
        PayTask.setAnswerPaid(false);
        servers.stop();
    }

    private void click(String id) {
        // Resolves the id from its name through ResourceUtils, then clicks; a name matching no
        // view in the screen makes findViewById return null and this throw.
        screen.findViewById(ResourceUtils.getId(screen, id)).performClick();
    }

    @Test
    public void alipayOrderIsCreatedAndTheUnpaidAnswerReachesOnFail() throws Exception {
        click("dlog_rl_alipay");
        waitFor(answer::done);
        assertEquals("取消支付", answer.failure);
        assertEquals("1", servers.orders().values().iterator().next().getString("pay_type"));
    }

    @Test
    public void alipayPaidReachesOnSuccessAndFinishes() throws Exception {
        PayTask.setAnswerPaid(true);
        click("dlog_rl_alipay");
        waitFor(answer::done);
        assertNull(answer.failure);
        // A paid answer also closes the screen, which is checked only after the callback has
        // arrived.
        assertTrue(screen.isFinishing());
    }

    @Test
    public void wechatOpensTheH5PageAndOnReturnSucceedsOnlyForAPaidOrder() throws Exception {
        click("dlog_rl_wechat");
        // peek leaves the started intent in place; getNextStartedActivity below takes it.
        waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null);
        String orderSn = servers.orders().keySet().iterator().next();
        Intent h5 = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, h5.getAction());
        assertTrue(h5.getDataString().endsWith("/v1/PayNew/h5?order_sn=" + orderSn));

        // Pausing and resuming stands for the return from the browser; the order is still unpaid,
        // so the screen closes without calling the game, as calls staying 0 shows.
        controller.pause().resume();
        waitFor(screen::isFinishing);
        assertEquals(0, answer.calls);

        // A second screen on the same intent creates a second order; the first order's number is
        // filtered out so only the new one is marked paid before the return.
        controller = Robolectric.buildActivity(NativePayActivity.class, screen.getIntent()).setup();
        screen = controller.get();
        click("dlog_rl_wechat");
        waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null);
        servers.pay(servers.orders().keySet().stream().filter(sn -> !sn.equals(orderSn)).findFirst().get());
        controller.pause().resume();
        waitFor(answer::done);
        assertNull(answer.failure);
    }

    @Test
    public void wechatOrderWithoutPayInfoFailsWithMinus200() {
        List<Integer> codes = new ArrayList<>();
        // The list is read right after the call, so the -200 failure for an order with no pay info
        // must arrive during the call itself, and only once.
        new WechatPay().pay(screen, new JSONObject(), new SdkCallBack<Object>() {
            public void onSuccess(Object data) { codes.add(0); }
            public void onFailure(int code, String msg) { codes.add(code); }
        });
        assertEquals(List.of(-200), codes);
    }

    @Test
    public void refusedOrderShowsTheServersMessage() throws Exception {
        DlogSdk.getInstance().mAccessToken = "expired";
        click("dlog_rl_alipay");
        waitFor(answer::done);
        assertEquals("登录已失效，请重新登录", answer.failure);
        assertEquals("登录已失效，请重新登录", ShadowToast.getTextOfLatestToast());
        assertTrue(servers.orders().isEmpty());
    }

    @Test
    public void contactOpensTheBrowserAndCloseOrOutsideTapFinishes() {
        click("contact");
        // Contact opens a browser intent but leaves the pay screen open.
        assertEquals(Intent.ACTION_VIEW, shadowOf(screen).getNextStartedActivity().getAction());
        assertFalse(screen.isFinishing());

        ((View) screen.findViewById(ResourceUtils.getId(screen, "rl_native_pay_root")).getParent()).performClick();
        // The click on the root layout's parent above stands for a tap outside the dialog, which
        // must finish the screen.
        assertTrue(screen.isFinishing());
        // A finishing screen can't be checked again, so a fresh one is built from the same intent
        // for the close button.
        screen = Robolectric.buildActivity(NativePayActivity.class, screen.getIntent()).setup().get();
        click("dlog_img_native_close");
        assertTrue(screen.isFinishing());
    }
}
