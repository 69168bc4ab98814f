/*
 * CMCC variant of the charge flow. Instead of paying in-process, confirmPay opens
 * ChargeMiGuCMCCPayActivity and passes it the pay address as url, along with the account, amount
 * and entrance type.
 */
package pay;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import com.cmcc.migupaysdk.activity.ChargeMiGuCMCCPayActivity;

/**
 * CMCC充值方式
 * 
 */
public final class CmccChargePayment extends ChargePaymentBase {

	public CmccChargePayment(Context context, String passId, String payType,
			String orderId, String chargeAmount, int entranceType) {
		super(context, passId, payType, orderId, chargeAmount, entranceType);
	}

	@Override
	public void confirmPay(String params, Handler handler) {
		Logger.debug("ChargeMiguCMCCpayConfirm", params);
		// From here the opened activity owns the result; this method sends nothing back to the
		// payment's handler.
		Intent i = new Intent(context, ChargeMiGuCMCCPayActivity.class);
		i.putExtra("passId", passId);
		i.putExtra("url", params);
		i.putExtra("chargeAmount", chargeAmount);
		i.putExtra("entrance_type", entranceType);
		context.startActivity(i);

	}

}
