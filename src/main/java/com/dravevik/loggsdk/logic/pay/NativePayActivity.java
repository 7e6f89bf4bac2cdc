/*
 * Shows a product name and price from a PayInfo extra and lets the user pick a payment channel.
 * Each choice disables both buttons, shows a loading dialog and calls SdkPayManager.sdkPayWithType
 * with type 1 or 33. A successful OrderPayCallback records the chosen channel, and onResume acts
 * on it: for Wechat it hides the panel and queries the order status, and for Alipay it finishes.
 * Results go to the pay callback read from DlogSdk when the activity is created.
 */
package com.dravevik.loggsdk.logic.pay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dravevik.loggsdk.DlogSdk;
import com.dravevik.loggsdk.analysis.AnalysisManager;
import com.dravevik.loggsdk.iapi.IDlogCallback;
import com.dravevik.loggsdk.iapi.SdkCallBack;
import com.dravevik.loggsdk.logic.PayInfo;
import com.dravevik.loggsdk.utils.DlogUiUtils;
import com.dravevik.loggsdk.utils.LogUtil;
import com.dravevik.loggsdk.utils.ResourceUtils;

import java.util.HashSet;

public class NativePayActivity extends Activity implements View.OnClickListener {
    /**
     * 支付信息
     */
    public static final String PAY_INFO = "pay_info";

    /**
     * 用户信息
     */
    public static final String PAY_USER_INFO = "pay_user_info";

    private LinearLayout mRlAlipay;            //支付宝Layout
    private LinearLayout mRlWechatPay;         //微信Layout
    private PayInfo mPayInfo;
    private TextView mTvPrice;
    private LinearLayout mRlNativeRoot, mContact;
    private View mPayClose;
    private TextView mTvProductName;

    private IDlogCallback mPayCallback;
    private HashSet<PayInfo> payInfoSet = new HashSet<>();

    /**
     * Stays NONE until an OrderPayCallback succeeds; while it is NONE, onResume does nothing extra
     * and the screen stays open.
     */
    private NativePayType mCurrentPayType = NativePayType.NONE;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read once here, so a later change in DlogSdk is not seen by this activity.
        mPayCallback = DlogSdk.getInstance().mPayCallback;
        initVariable();
        initView();
        initListener();
    }

    protected void initVariable() {
        setContentView(ResourceUtils.getLayoutId(this, "dlog_activity_native_pay"));
    }

    protected void initView() {
        // mPayInfo is null when the extra is absent; the labels then keep their layout text.
        mPayInfo = (PayInfo) getIntent().getSerializableExtra(PAY_INFO);
        mTvPrice = findViewById(ResourceUtils.getId(this, "dlog_tv_pay_price"));
        mTvProductName = findViewById(ResourceUtils.getId(this, "dlog_native_product_pay"));
        mRlAlipay = findViewById(ResourceUtils.getId(this, "dlog_rl_alipay"));
        mRlWechatPay = findViewById(ResourceUtils.getId(this, "dlog_rl_wechat"));
        mPayClose = findViewById(ResourceUtils.getId(this, "dlog_img_native_close"));
        mRlNativeRoot = findViewById(ResourceUtils.getId(this, "rl_native_pay_root"));
        mContact = findViewById(ResourceUtils.getId(this, "contact"));

        if (mPayInfo != null) {
            mTvProductName.setText(mPayInfo.product_name);
            // total_charge is divided by 100.0f, so 648 shows as 6.48; the leading "" turns the
            // float into text.
            mTvPrice.setText("" + mPayInfo.total_charge / 100.0f);
        }
    }

    protected void initListener() {
        mRlWechatPay.setOnClickListener(this);
        mRlAlipay.setOnClickListener(this);
        mPayClose.setOnClickListener(this);
        mContact.setOnClickListener(this);
        ((View) mRlNativeRoot.getParent()).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v == mContact) {
            jumpToBrowser(this, "https://kefu.service.example/");
            LogUtil.d("联系客服");
        } else if (mRlAlipay == v) {
            // Both channel buttons are disabled before paying, so a second tap can't start another
            // payment until orderFinish or onResume enables them again.
            setPayBtnClickable(false);
            alipay();
        } else if (mRlWechatPay == v) {
            setPayBtnClickable(false);
            wechatPay();
        } else if (mPayClose == v || v == mRlNativeRoot.getParent()) {
            this.finish();

        }
    }

    public static void jumpToBrowser(Context context, String url) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(url));
        context.startActivity(intent);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        LogUtil.d("onBackPressed");
    }

    private void alipay() {
        DlogUiUtils.showLoading(this);
        // The SdkCallBack gets the payment result. OrderPayCallback gets the outcome of placing
        // the order and sets mCurrentPayType.
        SdkPayManager.getInstance().sdkPayWithType(this, mPayInfo, 1, new SdkCallBack() {
            @Override
            public void onSuccess(Object data) {
                paySuccess();
            }

            @Override
            public void onFailure(int code, String msg) {
                if (mPayCallback != null) {
                    mPayCallback.onFail(msg);
                }
            }
        }, new OrderPayCallback(NativePayType.Alipay));
    }

    private void wechatPay() {
        DlogUiUtils.showLoading(this);
        SdkPayManager.getInstance().sdkPayWithType(this, mPayInfo, 33, new SdkCallBack() {
            // Success here does nothing; the Wechat result comes from queryOrderPayStatus in
            // onResume instead.
            @Override
            public void onSuccess(Object data) {
            }

            @Override
            public void onFailure(int code, String msg) {
                if (mPayCallback != null) {
                    mPayCallback.onFail(msg);
                }
            }
        }, new OrderPayCallback(NativePayType.Wechat));
    }

    @Override
    public void onRestart() {
        super.onRestart();
    }

    @Override
    public void onResume() {
        // Enabled again on every resume, so the buttons work after the user comes back from
        // another app even if the order callback never fired.
        setPayBtnClickable(true);
        super.onResume();

        // The panel is hidden while the order status is checked. A true result calls paySuccess,
        // and a false result or a failed query closes the screen.
        if (mCurrentPayType == NativePayType.Wechat) {
            mRlNativeRoot.setVisibility(View.INVISIBLE);

            SdkPayManager.getInstance().queryOrderPayStatus(this, new IDlogCallback<Boolean>() {
                @Override
                public void onSuccess(Boolean isSuc) {
                    if (isSuc) {
                        paySuccess();
                    } else {
                        finish();
                    }
                }

                @Override
                public void onFail(String message) {
                    finish();
                }
            });

        } else if (mCurrentPayType == NativePayType.Alipay) {
            // Closes after any Alipay order, whether or not its SdkCallBack has fired yet.
            this.finish();
        }
    }

    /**
     * Tells the caller, reports the completed payment with SdkPayManager's PayInfo rather than
     * mPayInfo, then closes.
     */
    private void paySuccess() {
        if (mPayCallback != null) {
            mPayCallback.onSuccess(null);
        }
        AnalysisManager.newInstance().payComplete(SdkPayManager.getInstance().mPayInfo);
        this.finish();
    }

    private void setPayBtnClickable(boolean isEnable) {
        mRlAlipay.setClickable(isEnable);
        mRlWechatPay.setClickable(isEnable);
    }

    /**
     * An inner class so it can change mCurrentPayType and the buttons of this activity. Both
     * outcomes enable the buttons again and dismiss the loading dialog, but only success records
     * the channel.
     */
    class OrderPayCallback implements SdkCallBack<String> {
        private NativePayType nativePayType;

        public OrderPayCallback(NativePayType payType) {
            this.nativePayType = payType;
        }

        @Override
        public void onSuccess(String data) {
            LogUtil.d("OrderPayCallback:onSuccess");
            mCurrentPayType = nativePayType;
            orderFinish();
        }

        @Override
        public void onFailure(int code, String msg) {
            DlogUiUtils.showToast(NativePayActivity.this, msg, Toast.LENGTH_LONG);
            LogUtil.d("OrderPayCallback:onFailure " + msg);
            orderFinish();
        }

        private void orderFinish() {
            setPayBtnClickable(true);
            DlogUiUtils.dismissLoading();
        }
    }

    private enum NativePayType {
        NONE,
        Wechat,
        Alipay
    }

}
