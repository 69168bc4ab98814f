/*
 * Handles the outcome of verifying the typed pay password. On success it marks the password
 * verified, enables the pay button, hides the error view and toggles the soft keyboard. On failure
 * it clears the verified flag and the entered digits and may show a message dialog.
 */
package pay;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.cmcc.migupaysdk.activity.PayTypeActivity;

/**
 * 密码输入回调
 */
public final class PasswordInputCallback implements VerifyResultCallback {
    private PayTypeActivity activity;

    public PasswordInputCallback(PayTypeActivity payTypeActivity) {
        activity = payTypeActivity;
    }

    @Override
    public final void onSuccess() {
        PayTypeActivity.setPasswordVerified(activity, true);
        PayTypeActivity.getPayButton(activity).setEnabled(true);
        PayTypeActivity.getPasswordErrorView(activity).setVisibility(View.GONE);
        InputMethodManager imm = (InputMethodManager) activity
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        // toggleSoftInput switches the keyboard's current state, so this call hides the keyboard
        // only if it is showing at this point.
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    @Override
    public final void onFailure(int resultCode, String datailString) {
        // The password view is cleared on every failure, so a fresh entry is needed before the
        // next attempt.
        PayTypeActivity.setPasswordVerified(activity, false);
        // 当密码错误时候，执行下面的代码

        PayTypeActivity.getPasswordView(activity).clearPassword();
        // Result code 9102 shows the inline error view plus a dialog with the
        // confirm_passworddialog_error text. Any other code shows the detail text in a dialog, and
        // shows nothing when that text is null or empty.
        if (9102 == resultCode) {
            PayTypeActivity.getPasswordErrorView(activity).setVisibility(View.VISIBLE);
            new MessageDialog(PayTypeActivity.getContext(activity), PayTypeActivity.getContext(activity)
                    .getString(
                            PayUtil.getStringId(PayTypeActivity.getContext(activity),
                                    "confirm_passworddialog_error")))
                    .showMessage();
        } else if (!TextUtils.isEmpty(datailString)) {
            new MessageDialog(PayTypeActivity.getContext(activity), datailString).showMessage();
        }
    }


}
