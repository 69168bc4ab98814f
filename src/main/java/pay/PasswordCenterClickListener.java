/*
 * Click handler that opens the password management screen in change or forgot mode rather than set
 * mode.
 */
package pay;

import android.content.Intent;
import android.view.View;

import com.cmcc.migupaysdk.activity.PasswordByUserCenter;
import com.cmcc.migupaysdk.activity.PayTypeActivity;

public final class PasswordCenterClickListener implements View.OnClickListener {
	private PayTypeActivity activity;

	/**
	 * 密码中心点击事件
	 */
	public PasswordCenterClickListener(PayTypeActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {

		// 跳转到密码管理界面
		Intent intent = new Intent(PayTypeActivity.getContext(activity),
				PasswordByUserCenter.class);

		// 代表是否是设置密码页，不是设置密码页面进行修改密码或者忘记密码操作
		intent.putExtra("isSetPassword", false);
		// Unlike the other listeners, this one reads the pass id from the activity's launching
		// intent, not from PayTypeActivity.getPassId. If that extra is absent, getStringExtra
		// returns null and null is forwarded.
		String passId = activity.getIntent().getStringExtra("passId");
		intent.putExtra("passId", passId);
		activity.startActivity(intent);
	}
}
