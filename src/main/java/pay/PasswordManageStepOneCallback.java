/*
 * Reacts to password entry on PasswordManageStepOneActivity. onSuccess only hides the loading
 * view. onFailure receives the entered password and opens PasswordManageStepTwoActivity for
 * result, passing the manage type, entrance type, passId and that password.
 */
package pay;

import android.content.Intent;
import android.view.View;

import com.cmcc.migupaysdk.activity.PasswordManageStepOneActivity;
import com.cmcc.migupaysdk.activity.PasswordManageStepTwoActivity;

/**
 * 支付密码管理第一步的密码输入回调.
 *
 */
public final class PasswordManageStepOneCallback implements ResultListener {
    /**
     * 支付密码管理第一步界面.
     */
    private PasswordManageStepOneActivity activity;

    /**
     * 构建.
     *
     * @param act 支付密码管理第一步界面
     */
    public PasswordManageStepOneCallback(final PasswordManageStepOneActivity act) {
        this.activity = act;
    }

    @Override
    public void onSuccess() {
        PasswordManageStepOneActivity.getLoadingView(this.activity).setVisibility(View.INVISIBLE);
    }

    /**
     * 输入密码后转入第二步.
     *
     * @param psw 密码
     */
    @Override
    public void onFailure(final String psw) {
        Intent intent = new Intent(PasswordManageStepOneActivity.getContext(this.activity),
                PasswordManageStepTwoActivity.class);
        intent.putExtra("passwordManageType",
                PasswordManageStepOneActivity.getPasswordManageType(this.activity));
        // entrance_type is copied from this activity's launching intent and defaults to -1 when
        // the extra was absent.
        intent.putExtra("entrance_type",
                this.activity.getIntent().getIntExtra("entrance_type", -1));
        // 参数 passid
        intent.putExtra("passId", PasswordManageStepOneActivity.getPassId(this.activity));
        intent.putExtra("psw", psw);

        // Started for result with request code 0; PasswordManageStepTwoInputCallback finishes the
        // second step with result code 1 when the two entries differ.
        this.activity.startActivityForResult(intent, 0);
    }
}
