/*
 * Reacts to the result of verifying the old payment password on ModifyPasswordStepOneActivity. On
 * success it opens PasswordManageStepOneActivity with passwordManageType 2 and entrance_type 0,
 * forwarding passId and phoneNo from the current activity's own launching intent. It then finishes
 * the current screen so that going back does not return to it. On failure it clears the password
 * box and shows a MessageDialog.
 */
package pay;

import android.content.Intent;

import com.cmcc.migupaysdk.activity.ModifyPasswordStepOneActivity;
import com.cmcc.migupaysdk.activity.PasswordManageStepOneActivity;

/**
 * 修改密码验证回调.
 *
 */
public final class ModifyPasswordCallback implements VerifyResultCallback {
    /**
     * 修改密码输入一步界面.
     */
    private ModifyPasswordStepOneActivity activity;

    /**
     * 构建.
     *
     * @param act 修改密码输入一步界面
     */
    public ModifyPasswordCallback(final ModifyPasswordStepOneActivity act) {
        this.activity = act;
    }

    /**
     * 当密码验证成功时.
     */
    @Override
    public void onSuccess() {
        Intent intent = new Intent(ModifyPasswordStepOneActivity.getContext(this.activity),
                PasswordManageStepOneActivity.class);
        intent.putExtra("passwordManageType", 2);
        intent.putExtra("entrance_type", 0);
        // getStringExtra returns null when the launching intent lacked the extra, and that null is
        // passed on unchanged.
        intent.putExtra("passId", activity.getIntent().getStringExtra("passId"));
        intent.putExtra("phoneNo", activity.getIntent().getStringExtra("phoneNo"));
        activity.startActivity(intent);
        activity.finish();
    }

    /**
     * 当验证密码失败时.
     *
     * @param code 错误码
     * @param desc 错误描述
     */
    @Override
    public void onFailure(final int code, final String desc) {
        // 清空原密码框输入的所有密码
        ModifyPasswordStepOneActivity.getPasswordInput(this.activity).clearPassword();

        // Error code 9102 shows a fixed localized hint looked up by resource name; any other code
        // shows the desc received here verbatim.
        if (code == 9102) {
            new MessageDialog(ModifyPasswordStepOneActivity.getContext(this.activity),
                    ModifyPasswordStepOneActivity.getContext(this.activity).getString(SdkUtils
                            .getStringId(ModifyPasswordStepOneActivity.getContext(this.activity),
                                    "modify_passwordstepone_hint"))).show();
        } else {
            new MessageDialog(ModifyPasswordStepOneActivity.getContext(this.activity), desc).show();
        }
    }
}
