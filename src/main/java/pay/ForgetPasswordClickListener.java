/*
 * Click handler that starts the first step of the forgotten-password flow. It passes entrance type
 * 1 plus the pass id and phone number read from the pay screen.
 */
package pay;

import android.content.Intent;
import android.view.View;

import com.cmcc.migupaysdk.activity.ForgetPasswordStepOneActivity;
import com.cmcc.migupaysdk.activity.PayTypeActivity;

public final class ForgetPasswordClickListener implements View.OnClickListener {
	private PayTypeActivity activity;

	/**
	 * 忘记密码点击回调监听器
	 */
	public ForgetPasswordClickListener(PayTypeActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {

		// 忘记密码的界面
		Intent intent = new Intent(PayTypeActivity.getContext(activity),
				ForgetPasswordStepOneActivity.class);
		// Entrance type 1 is also the value sent by the recharge launch and the password-setup
		// launch from the pay screen.
		intent.putExtra("entrance_type", 1);
		intent.putExtra("passId", PayTypeActivity.getPassId(activity));
		intent.putExtra("phoneNo", PayTypeActivity.getPhoneNo(activity));
		activity.startActivity(intent);
	}
}
