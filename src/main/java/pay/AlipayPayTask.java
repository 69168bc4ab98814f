/*
 * Runs one Alipay SDK payment off the UI thread, parses the result string and reports the outcome
 * through the owning payment's result screen.
 */
package pay;

import android.app.Activity;
import android.text.TextUtils;

import com.alipay.sdk.app.PayTask;

final class AlipayPayTask implements Runnable {
	private AlipayChargePayment payment;
	private String payUrl;
	
	AlipayPayTask(AlipayChargePayment ap, String payUrl) {
		this.payment = ap;
		this.payUrl = payUrl;
	}

	@Override
	public final void run() {
		// The context is cast to Activity, so the payment must have been built with an Activity
		// context or this throws ClassCastException.
		PayTask payTask = new PayTask((Activity) payment.context);
        String payResultStr = payTask.pay(payUrl, true);
        PayResultParser prp = new PayResultParser(payResultStr);
        Boolean isSuccess = prp.getCheckSign();
        String resultStatus = prp.getResultStatus();
        
		// Status "9000" shows success only when the sign check passes. Status "6001" opens no
		// result screen at all, and any other status shows failure.
		if (TextUtils.equals(resultStatus, "9000")) {
			if (isSuccess) {
				payment.showResult(true);
			} else {
				payment.showResult(false);
			}
		} else if (!TextUtils.equals(resultStatus, "6001")) {
			payment.showResult(false);
		}
	}
}
