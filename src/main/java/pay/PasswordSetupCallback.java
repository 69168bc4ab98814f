/*
 * Handles the choice made in the set-password dialog, which PayButtonClickListener raises when no
 * pay password exists. Choice code 1 opens a password-setting screen picked by
 * PayUtil.getPassRule; whatever the choice, the pay button is re-enabled afterwards.
 */
package pay;

import android.content.Intent;

import com.cmcc.migupaysdk.activity.PasswordByUserCenter;
import com.cmcc.migupaysdk.activity.PasswordManageStepOneActivity;
import com.cmcc.migupaysdk.activity.PayTypeActivity;

/**
 * 密码设置回调
 */
final class PasswordSetupCallback implements PasswordResultListener {
    /**
     * Used to reach the listener's package-visible activity field, which is the pay screen that
     * owns the dialog.
     */
    private PayButtonClickListener clickListener;

    PasswordSetupCallback(PayButtonClickListener listener) {
        clickListener = listener;
    }

    @Override
    public final void onChoice(int code) {
        // Any code other than 1 skips navigation and only re-enables the pay button.
        if (code == 1) {
            // Pass rule 1 or 3 opens PasswordManageStepOneActivity with manage type 1, the pass id
            // and entrance type 1. Any other rule opens PasswordByUserCenter in set mode; for
            // example, rule 2 fails both checks and reaches the user-center screen.
            if (PayUtil.getPassRule(PayTypeActivity.getContext(clickListener.activity)) != 1) {
                if (PayUtil.getPassRule(PayTypeActivity.getContext(clickListener.activity)) != 3) {
                    Intent intent = new Intent(PayTypeActivity.getContext(clickListener.activity), PasswordByUserCenter.class);
                    intent.putExtra("isSetPassword", true);
                    clickListener.activity.startActivity(intent);
                } else {
                    Intent intent = new Intent(PayTypeActivity.getContext(clickListener.activity), PasswordManageStepOneActivity.class);
                    intent.putExtra("passwordManageType", 1);
                    intent.putExtra("passId", PayTypeActivity.getPassId(clickListener.activity));
                    intent.putExtra("entrance_type", 1);
                    clickListener.activity.startActivity(intent);
                }

            } else {
                Intent intent = new Intent(PayTypeActivity.getContext(clickListener.activity), PasswordManageStepOneActivity.class);
                intent.putExtra("passwordManageType", 1);
                intent.putExtra("passId", PayTypeActivity.getPassId(clickListener.activity));
                intent.putExtra("entrance_type", 1);
                clickListener.activity.startActivity(intent);
            }
        }

        // Runs for every code, so the button is enabled again however the dialog was answered.
        PayTypeActivity.getPayButton(clickListener.activity).setEnabled(true);
    }
}
