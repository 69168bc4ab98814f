/*
 * Handles confirm on PasswordManageStepTwoActivity when a password is being set. For manage type 1
 * it opens SetPasswordSuccessActivity with setresult true and with passId and entrance_type copied
 * from the current launching intent. For other types it sets the processing flag, and onFailure
 * clears it.
 */
package pay;

import android.content.Intent;

import com.cmcc.migupaysdk.activity.PasswordManageStepTwoActivity;
import com.cmcc.migupaysdk.activity.SetPasswordSuccessActivity;

/**
 * 设置支付密码第二步界面的确定回调.
 *
 */
public final class PasswordSetStepTwoCallback implements ConfirmCallback2 {
    /**
     * 设置支付密码第二步界面.
     */
    private PasswordManageStepTwoActivity activity;

    /**
     * 构建.
     *
     * @param act 设置支付密码第二步界面
     */
    public PasswordSetStepTwoCallback(final PasswordManageStepTwoActivity act) {
        this.activity = act;
    }

    @Override
    public void onConfirm() {
        if (PasswordManageStepTwoActivity.getPasswordManageType(this.activity) == 1) {
            // 转入设置成功界面
            Intent intent = new Intent(
                    PasswordManageStepTwoActivity.getContext(this.activity),
                    SetPasswordSuccessActivity.class);
            intent.putExtra("setresult", true);
            // 参数 passid
            intent.putExtra("passId",
                    this.activity.getIntent().getStringExtra("passId"));
            // 参数 入口类型
            intent.putExtra("entrance_type", this.activity.getIntent().getIntExtra(
                    "entrance_type", -1));
            // CLEAR_TOP with SINGLE_TOP removes the screens above an existing
            // SetPasswordSuccessActivity in the task and delivers this intent to that instance
            // instead of creating another.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);

            this.activity.startActivity(intent);
        } else {
            this.activity.setProcessing(true);
        }
    }

    @Override
    public void onFailure() {
        this.activity.setProcessing(false);
    }
}
