/*
 * Applies a confirmed no-password-pay toggle on SetPasswordSuccessActivity. onConfirm flips the
 * stored flag, syncs the switch, shows or hides the limit row and sets the tip text. onFailure
 * only shows a sign-error toast.
 */
package pay;

import android.view.View;
import android.widget.Toast;

import com.cmcc.migupaysdk.activity.SetPasswordSuccessActivity;

/**
 * 开关免密支付的回调
 */
public final class SetPasswordSwitchCallback implements ConfirmCallback2 {
    /**
     * Held strongly; every call reads and writes this activity's state through its static
     * accessors.
     */
    private SetPasswordSuccessActivity activity;

    public SetPasswordSwitchCallback(SetPasswordSuccessActivity activity) {
        this.activity = activity;
    }

    /**
     * 切换开关状态并更新界面
     */
    @Override
    public final void onConfirm() {
        // 设置开关
        SetPasswordSuccessActivity.setNoPasswordEnabled(activity, !SetPasswordSuccessActivity.isNoPasswordEnabled(activity));
        // The flag is flipped first, so the reads below see the new state. The switch is checked
        // when the flag is true.
        SetPasswordSuccessActivity.getSwitchView(activity).setChecked(
                SetPasswordSuccessActivity.isNoPasswordEnabled(activity));
        // 确定开关状态，并更新界面
        if (SetPasswordSuccessActivity.isNoPasswordEnabled(activity)) { // 开启
            // Only the limit layout and the tip change here; no limit line is touched, unlike in
            // NoPasswordSwitchCallback.
            SetPasswordSuccessActivity.getLimitLayout(activity).setVisibility(View.VISIBLE);
            SetPasswordSuccessActivity.getTipText(activity).setText(
                    SdkUtils.getStringId(SetPasswordSuccessActivity.getContext(activity), "setnopasswordpay_tv3"));
        } else { // 关闭
            SetPasswordSuccessActivity.getLimitLayout(activity).setVisibility(View.GONE);
            SetPasswordSuccessActivity.getTipText(activity).setText(
                    SdkUtils.getStringId(SetPasswordSuccessActivity.getContext(activity), "setnopasswordpay_tv1"));
        }
    }

    /**
     * 签名错误
     */
    @Override
    public final void onFailure() {
        // The text is resolved with activity.getString first; no flag or view changes on failure.
        Toast.makeText(SetPasswordSuccessActivity.getContext(activity),
                activity.getString(SdkUtils.getStringId(SetPasswordSuccessActivity.getContext(activity), "migusdk_sign_error")), Toast.LENGTH_SHORT).show();
    }
}
