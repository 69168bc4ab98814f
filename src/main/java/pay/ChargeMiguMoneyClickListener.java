/*
 * Click handler that opens the recharge screen from the pay screen. It passes entrance type 1, the
 * account's total and usable counts as longs, and the pass id.
 */
package pay;

import android.content.Intent;
import android.view.View;

import com.cmcc.migupaysdk.activity.ChargeMiguMoneyActivity;
import com.cmcc.migupaysdk.activity.PayTypeActivity;

public final class ChargeMiguMoneyClickListener implements View.OnClickListener {
	private PayTypeActivity activity;

	/**
	 * 咪咕币充值点击监听事件
	 */
	public ChargeMiguMoneyClickListener(PayTypeActivity payTypeActivity) {
		activity = payTypeActivity;
	}

	@Override
	public final void onClick(View v) {
		// 充值咪咕币
		Intent intent = new Intent(PayTypeActivity.getContext(activity), ChargeMiguMoneyActivity.class);
		intent.putExtra("entrance_type", 1);
		// Both counts are strings parsed with Long.parseLong, so a null or non-numeric value
		// throws NumberFormatException and the screen does not open.
		intent.putExtra("miguTotal", Long.parseLong(PayTypeActivity.getAccountInfo(activity)
				.getTotalCount()));
		// The usable count goes into the "miguDonate" extra.
		intent.putExtra("miguDonate", Long.parseLong(PayTypeActivity.getAccountInfo(activity)
				.getCanUseCount()));
		String passId = PayTypeActivity.getPassId(activity);
		intent.putExtra("passId", passId);
		activity.startActivity(intent);
	}
}
