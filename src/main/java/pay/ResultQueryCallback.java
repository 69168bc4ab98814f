/*
 * Runs when the user confirms the WeChat dialog. It queries the order's payment result and routes
 * the reply to the payment's handler as message 98.
 */
package pay;

final class ResultQueryCallback implements ConfirmCallback {

	private PaymentHandler handler; // PRQA S 1215
	
	ResultQueryCallback(PaymentHandler handler) {
		this.handler = handler;
	}
	
	@Override
	public final void onConfirm() {
		ChargePaymentBase planet = handler.payment;
		PayUtil.serverUrl = PayUtil.getServerUrl(planet.context);
		// A fresh 20-character nonce is stored on the payment before the request, so that
		// handleResponse can match it against the reply.
		planet.nonce = PayUtil.randomString(20);
		// The sign is the MD5 of "nonce=...&orderid=..." followed by the sign key, with the
		// parameters in exactly that order.
		String url = PayUtil.serverUrl + "/pay/wxsafe/query_result.xml?orderid=" + planet.orderId
				+ "&nonce=" + planet.nonce + "&digestAlg=MD5" + "&sign="
				+ PayUtil.md5("nonce=" + planet.nonce + "&orderid="
						+ planet.orderId + KeyConfig.getSignKey());
		try {
			planet.loadingHelper.show(PayUtil.getStringId(planet.context, "requesting"));
			HttpSender.request(planet.context, 0, null, url,
					98, planet.handler);
		} catch (PayException2 e) {
			planet.loadingHelper.dismiss();
			Logger.error(e.getLocalizedMessage(), e);
		}
	}
}
