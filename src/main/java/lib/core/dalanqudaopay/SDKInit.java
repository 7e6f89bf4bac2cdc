/*
 * Application-level setup for this payment channel: it logs the start, then hands the application
 * context to DlogSdk's onApplicationCreate.
 */
package lib.core.dalanqudaopay;

import com.dravevik.loggsdk.DlogSdk;

import zygame.listeners.CommonCallListener;
import zygame.modules.ApplicationInit;
import zygame.utils.Utils;
import zygame.utils.ZLog;

/**
 *	大蓝渠道 Application 初始化
 *
 */
public class SDKInit extends ApplicationInit {

	@Override
	public void onInit(final CommonCallListener initResult) {
		ZLog.log("大蓝渠道sdk application初始化开始");
		DlogSdk.getInstance().onApplicationCreate(Utils.getContext());

	}

}
