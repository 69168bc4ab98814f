/*
 * Checks the second password entry on PasswordManageStepTwoActivity against the first one. A match
 * enables the next button, and a mismatch finishes the screen with result code 1 for the activity
 * that started it. onSuccess disables the next button.
 */
package pay;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

import com.cmcc.migupaysdk.activity.PasswordManageStepTwoActivity;

/**
 * 支付密码管理第二步的密码输入回调.
 *
 */
public final class PasswordManageStepTwoInputCallback implements ResultListener {
    /**
     * 支付密码管理第二步界面.
     */
    private PasswordManageStepTwoActivity activity;

    /**
     * 构建.
     *
     * @param act 支付密码管理第二步界面
     */
    public PasswordManageStepTwoInputCallback(final PasswordManageStepTwoActivity act) {
        this.activity = act;
    }

    @Override
    public void onSuccess() {
        PasswordManageStepTwoActivity.getNextButton(this.activity).setEnabled(false);
    }

    /**
     * 输入密码后与第一步的密码比较.
     *
     * @param psw 密码
     */
    @Override
    public void onFailure(final String psw) {
        ((InputMethodManager) PasswordManageStepTwoActivity.getContext(this.activity)
                .getSystemService(Context.INPUT_METHOD_SERVICE))
                .toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);

        // The stored first password is compared with equals, so it must not be null. The keyboard
        // is toggled before this test, so that happens whether or not the entries match.
        if (PasswordManageStepTwoActivity.getPassword(this.activity).equals(psw)) {
            PasswordManageStepTwoActivity.getNextButton(this.activity).setEnabled(true);
        } else {
            this.activity.setResult(1);
            this.activity.finish();
        }
    }
}
