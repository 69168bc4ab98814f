/*
 * WeChat variant: confirmPay opens the pay address with an ACTION_VIEW intent. If that works, a
 * DelayedMessageTask sends message 1 after two seconds, so the handler asks the user to confirm.
 * If the launch throws, message 5 is sent at once.
 */
package pay;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;

/**
 * 微信充值方式
 * 
 */
public final class WechatChargePayment extends ChargePaymentBase {

	public WechatChargePayment(Context context, String passId, String payType,
			String orderId, String chargeAmount, int entranceType) {
		super(context, passId, payType, orderId, chargeAmount, entranceType);
	}

	@Override
	public void confirmPay(String url, Handler handler) {
		Logger.debug("ChargeMiguWechatConfirm", url);
		// The message is obtained before the launch so that either outcome can send it, with
		// handler as its target.
		Message msg = handler.obtainMessage();
		boolean flag = true;
		try {
			Intent intent = new Intent(Intent.ACTION_VIEW).setData(Uri.parse(url));
			context.startActivity(intent);
		} catch (Exception e) {
			Logger.debug("ChargeMiguWechatConfirm", e.getLocalizedMessage(), e);
			flag = false;
		}
		if (flag) {
			new Thread(new DelayedMessageTask(msg)).start();
		} else {
			msg.what = 5;
			msg.sendToTarget();
		}
	}
}
