/*
 * Applies a confirmed no-password-pay toggle on SetNoPasswordPayActivity. onConfirm flips the
 * stored flag, syncs the switch, and shows or hides the limit row, divider and tip text to match.
 * onFailure only shows a sign-error toast and changes no state.
 */
package pay;

import android.view.View;
import android.widget.Toast;

import com.cmcc.migupaysdk.activity.SetNoPasswordPayActivity;

/**
 * 开关免密支付的回调
 */
public final class NoPasswordSwitchCallback implements ConfirmCallback2 {
    private SetNoPasswordPayActivity activity;

    public NoPasswordSwitchCallback(SetNoPasswordPayActivity activity) {
        this.activity = activity;
    }

    /**
     * 切换开关状态并更新界面
     */
    @Override
    public final void onConfirm() {
        // 设置开关
        SetNoPasswordPayActivity.setNoPasswordEnabled(activity, !SetNoPasswordPayActivity.isNoPasswordEnabled(activity));
        // The flag is flipped first, so every read below sees the new state. The switch is checked
        // when the flag is true, as in NoPasswordResultHandler.
        activity.switchView.setChecked(SetNoPasswordPayActivity.isNoPasswordEnabled(activity));
        // 确定开关状态，并更新界面
        if (SetNoPasswordPayActivity.isNoPasswordEnabled(activity)) { // 开启
            // Same visibility and tip pattern as the type "1" and "2" replies in
            // NoPasswordResultHandler, so the screen looks the same whether the change came from a
            // server reply or from this callback.
            SetNoPasswordPayActivity.getLimitLayout(activity).setVisibility(View.VISIBLE);
            SetNoPasswordPayActivity.getTipText(activity)
                    .setText(SdkUtils.getStringId(SetNoPasswordPayActivity.getContext(activity), "setnopasswordpay_tv3"));
            SetNoPasswordPayActivity.getLimitLine(activity).setVisibility(View.VISIBLE);
        } else { // 关闭
            SetNoPasswordPayActivity.getLimitLayout(activity).setVisibility(View.GONE);
            SetNoPasswordPayActivity.getTipText(activity)
                    .setText(SdkUtils.getStringId(SetNoPasswordPayActivity.getContext(activity), "setnopasswordpay_tv1"));
            SetNoPasswordPayActivity.getLimitLine(activity).setVisibility(View.GONE);
        }
    }

    /**
     * 签名错误
     */
    @Override
    public final void onFailure() {
        // The message is resolved to text with activity.getString before makeText; the flag and
        // the switch stay as they were.
        Toast.makeText(SetNoPasswordPayActivity.getContext(activity),
                activity.getString(SdkUtils.getStringId(SetNoPasswordPayActivity.getContext(activity), "migusdk_sign_error")), Toast.LENGTH_SHORT).show();
    }
}
