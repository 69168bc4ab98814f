/*
 * Handler for one ChargePaymentBase that takes codes from HttpSender, DelayedMessageTask and
 * WechatChargePayment. Every message first dismisses the payment's loading dialog, and then the
 * code picks the next step.
 */
package pay;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.cmcc.migupaysdk.activity.PayTypeActivity;

import java.util.Map;

final class PaymentHandler extends Handler {
	final ChargePaymentBase payment; // PRQA S 1215

	PaymentHandler(ChargePaymentBase cpb) {
		super();
		payment = cpb;
	}

	@Override
	public final void handleMessage(Message msg) {
		payment.loadingHelper.dismiss();
		super.handleMessage(msg);
		// 9998 and 9999 show system and network error toasts. 5 follows a failed attempt to open
		// the WeChat URL. 1 shows WechatConfirmDialog, whose confirm starts a result query. 98
		// carries that query's reply, and 99 carries the confirm reply.
		switch (msg.what) {
		case 9998:
			Toast.makeText(payment.context, PayUtil.getStringId(payment.context, "system_error"), Toast.LENGTH_LONG).show();
			break;
		case 9999:
			Toast.makeText(payment.context, PayUtil.getStringId(payment.context, "net_error"), Toast.LENGTH_LONG).show();
			break;
		case 5:
			Toast.makeText(payment.context, PayUtil.getStringId(payment.context, "sdk_install_wechat"), Toast.LENGTH_LONG).show();
			if (payment.context instanceof PayTypeActivity) {
			}
			break;
		case 1:
			WechatConfirmDialog sd = new WechatConfirmDialog(payment.context);
			sd.confirmCallback = new ResultQueryCallback(this);
			sd.show();
			break;
		case 98:
			payment.handleResponse(String.valueOf(msg.obj));
			break;
		// The flow continues only on code "200" with a valid signature: sdkAddr is stored on the
		// payment and passed to confirmPay with the payment's own handler. Any other code, a bad
		// signature or a parse error shows failure.
		case 99:
			String response = String.valueOf(msg.obj);
			try {
				Logger.debug("ChargeMiguBasePayConfirm", response);
				Map<String, String> hm = PayUtil.parseXml(response);
				if ("200".equals(hm.get("code"))) {
					if (PayUtil.verifySign(hm, KeyConfig.getSignKey())) {
						payment.sdkAddr = hm.get("sdkAddr");
						if ("wechatpay".equals(payment.payType)) {
							payment.confirmPay(payment.sdkAddr, payment.handler);
						} else {
							payment.confirmPay(payment.sdkAddr, payment.handler);
						}
					} else {
						payment.showResult(false);
					}
				} else if ("9106".equals(hm.get("code"))) {
					payment.showResult(false);
				} else {
					payment.showResult(false);
				}
			} catch (Exception e) {
				Logger.error(e.getLocalizedMessage(), e);
				payment.showResult(false);
			}
			break;
		default:
			break;
		}
	}
}
