/*
 * Shared charge flow for each payment channel. submitCharge builds a signed request with the
 * passId encrypted and posts it to the server with message code 99. The reply goes to a
 * PaymentHandler, which stores sdkAddr and calls the subclass's confirmPay. A later result query
 * returns with code 98 to handleResponse, which checks the nonce and signature. Every outcome ends
 * in showResult.
 */
package pay;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.widget.Toast;

import com.cmcc.migupaysdk.activity.MiGuChargePayResultActivity;

import java.io.IOException;
import java.util.HashMap;

import org.xmlpull.v1.XmlPullParserException;

public abstract class ChargePaymentBase {
	/**
	 * Each payment gets its own handler so replies from HttpSender return to this instance. The
	 * handler binds to the looper of the thread that constructs the payment.
	 */
	@SuppressLint("HandlerLeak")
	final Handler handler = new PaymentHandler(this);
	protected String passId;
	Context context;
	String payType;
	String orderId;
	protected String chargeAmount;
	int entranceType;
	private ChargeConfirmPayParams request;
	/**
	 * ResultQueryCallback sets this before each result query, and handleResponse compares it with
	 * the nonce in the reply.
	 */
	Object nonce;
	public LoadingDialog loadingHelper;
	/**
	 * PaymentHandler takes this pay address from the confirm reply and then passes it to
	 * confirmPay.
	 */
	String sdkAddr;

	public ChargePaymentBase(Context context, String passId, String payType,
			String orderId, String chargeAmount, int entranceType) {
		this.passId = passId;
		this.context = context;
		this.payType = payType;
		this.orderId = orderId;
		this.chargeAmount = chargeAmount;
		this.entranceType = entranceType;
		loadingHelper = new LoadingDialog(context);

	}

	/**
	 * 确认充值
	 */
	public final void submitCharge() {
		// If building the request fails, including a null passId, the outer catch logs the error
		// and shows an inside_error toast; nothing is posted.
		try {
			request = new ChargeConfirmPayParams();
			request.setNav("sdk");
			request.setAction(payType);
			request.setOrderId(orderId);
			request.setAmount(chargeAmount);
			request.setPassid(PayUtil.encrypt(passId.getBytes(), KeyConfig.getEncryptKey()));
			request.setDigestAlg("MD5");

			// The sign covers the XML of the request before any sign is set. The request is then
			// serialized again with the sign and encoded as the post body, so these steps must
			// stay in this order.
			String xm = PayUtil.toXml(request);
			String sign = PayUtil.sign(xm, KeyConfig.getSignKey());
			request.setSign(sign);
			String info = PayUtil.encode(PayUtil.toXml(request));

			String confirmUrl = PayUtil.getServerUrl(context) + "/recharge/confirm.html";
			// The loading dialog is shown before posting and PaymentHandler dismisses it on any
			// reply. If the post itself throws, the dialog is dismissed here instead.
			try {
				loadingHelper.show(PayUtil.getStringId(context, "requesting"));
				HttpSender.post(info, confirmUrl, 99, handler);
			} catch (Exception e) {
				loadingHelper.dismiss();
				Logger.error(e.getLocalizedMessage(), e);
			}
		} catch (Exception e) {
			Logger.error(e.getLocalizedMessage(), e);
			Toast.makeText(context, PayUtil.getStringId(context, "inside_error"),
					Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * 调用具体充值方式
	 * 
	 * @param url 充值地址
	 * @param handler 消息处理器
	 */
	public abstract void confirmPay(String url, Handler handler);

	/**
	 * Success needs three checks in order: the reply's nonce must equal the one sent, the
	 * signature must verify and the code must be "200". Code "500" with a message equal to the
	 * un_pay string only shows a charge_cancel toast. Every other case, including XML or IO
	 * errors, shows failure.
	 */
	protected final void handleResponse(String response) {
		try {
			Logger.debug(response);
			HashMap<String, String> hm = (HashMap<String, String>) PayUtil.parseXml(response);
			String code = hm.get("code");
			// The server message is stored in the static PayUtil.message, where any other code can
			// read it.
			PayUtil.message = hm.get("message");
			String nonce2 = hm.get("nonce");
			if (nonce.equals(nonce2)) {
				if (PayUtil.verifySign(hm, KeyConfig.getSignKey())) {
					if ("200".equals(code)) {
						showResult(true);
					} else if ("500".equals(code)) {
						if (context.getString(PayUtil.getStringId(context, "un_pay"))
								.equals(PayUtil.message)) {

							Toast.makeText(context,
									PayUtil.getStringId(context, "charge_cancel"),
									Toast.LENGTH_SHORT).show();
						} else {
							showResult(false);
						}
					} else {
						showResult(false);
					}
				} else {
					showResult(false);
				}
			} else {
				showResult(false);
			}
		} catch (XmlPullParserException e) {
			Logger.error(e.getLocalizedMessage(), e);
			showResult(false);
		} catch (IOException e) {
			Logger.error(e.getLocalizedMessage(), e);
			showResult(false);
		}
	}

	/**
	 * 显示充值结果
	 * 
	 * @param isSucess 是否成功
	 */
	protected final void showResult(boolean isSucess) {
		Intent i = new Intent(context, MiGuChargePayResultActivity.class);
		i.putExtra("isSucess", isSucess);
		i.putExtra("passId", passId);
		i.putExtra("chargeAmount", chargeAmount);
		i.putExtra("entrance_type", entranceType);

		context.startActivity(i);
	}
}
