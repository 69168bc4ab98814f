/*
 * Alipay variant of the charge flow: once the confirm reply arrives, confirmPay passes the
 * returned pay URL to an AlipayPayTask.
 */
package pay;

import android.content.Context;
import android.os.Handler;

public final class AlipayChargePayment extends ChargePaymentBase {

	public AlipayChargePayment(Context context, String passId, String payType,
			String orderId, String chargeAmount, int entranceType) {
		super(context, passId, payType, orderId, chargeAmount, entranceType);
	}

	@Override
	public final void confirmPay(String payUrl, Handler handler) {
		Logger.debug("ChargeMiguAlipayConfirm", payUrl);
		// The task runs on its own thread because it blocks inside the Alipay SDK call until the
		// user finishes.
		AlipayPayTask payTask = new AlipayPayTask(this, payUrl);
		new Thread(payTask).start();
	}

}
