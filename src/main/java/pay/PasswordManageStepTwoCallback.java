/*
 * Handles confirm on PasswordManageStepTwoActivity. For manage type 1 it submits the password, and
 * for any other type it marks the activity as processing. onFailure clears the processing flag.
 */
package pay;

import com.cmcc.migupaysdk.activity.PasswordManageStepTwoActivity;

/**
 * 支付密码管理第二步的确定回调.
 *
 */
public final class PasswordManageStepTwoCallback implements ConfirmCallback2 {
    /**
     * 支付密码管理第二步界面.
     */
    private PasswordManageStepTwoActivity activity;

    /**
     * 构建.
     *
     * @param act 支付密码管理第二步界面
     */
    public PasswordManageStepTwoCallback(final PasswordManageStepTwoActivity act) {
        this.activity = act;
    }

    @Override
    public void onConfirm() {
        if (PasswordManageStepTwoActivity.getPasswordManageType(this.activity) == 1) {
            PasswordManageStepTwoActivity.submitPassword(this.activity);
        } else {
            // For any type other than 1, for example 2, only the processing flag is changed here.
            this.activity.setProcessing(true);
        }
    }

    @Override
    public void onFailure() {
        this.activity.setProcessing(false);
    }
}
