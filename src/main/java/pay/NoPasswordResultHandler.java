/*
 * Handles replies to the no-password-pay query and set requests on SetNoPasswordPayActivity. Every
 * message first dismisses the loading dialog. Message 1 carries an XML reply, which is parsed,
 * checked against the stored nonce and signature, and then moves the screen to the enabled state
 * with limit text or to the disabled state. Messages 9999 and 9998 report network and system
 * errors. The activity is held weakly, so a late message does nothing.
 */
package pay;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.cmcc.migupaysdk.activity.SetNoPasswordPayActivity;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.Map;

import org.xmlpull.v1.XmlPullParserException;

/**
 * 设置和查询免密支付
 */
public final class NoPasswordResultHandler extends Handler {

    /**
     * The context must be a SetNoPasswordPayActivity, because handleMessage casts it; any other
     * type throws ClassCastException there.
     */
    private WeakReference<Context> contextRef = null;

    public NoPasswordResultHandler(Context context) {
        contextRef = new WeakReference<Context>(context);
    }

    @Override
    public final void handleMessage(Message msg) {
        SetNoPasswordPayActivity activity = (SetNoPasswordPayActivity) contextRef.get();
        // Returns once the activity has been garbage collected, before any of its views is
        // touched.
        if (activity == null) {
            return;
        }
        // 结束动画
        SetNoPasswordPayActivity.getLoadingDialog(activity).dismiss();
        switch (msg.what) {
            case 1: // Activity的Handler发来的消息，对返回数据进行显示
                // String.valueOf turns a null obj into the text "null", so the parser never
                // receives null.
                String result = String.valueOf(msg.obj);
                // 分析返回值
                LogUtil.debug("debug", result);

                try {
                    // The reply is parsed here only to read code and parsed again below for the
                    // full map. Any code other than "200", a missing one included, skips the
                    // update but still reaches the visibility call after this block.
                    if ("200".equals(SdkUtils.parseXml(result).get("code"))) {
                        Map<String, String> resultMap = SdkUtils.parseXml(result);
                        String nonce = resultMap.get("nonce");
                        // 判断服务器返回的nonce和手机端保存的是否匹配 并且 判断数据是否被篡改
                        if (SetNoPasswordPayActivity.getNonce(activity).equals(nonce)
                            && SdkUtils.verifySign(resultMap, KeyConfig.getSignKey())) {
                            // type=1的时候是设置或者查询是开启免密支付
                            // isInfinite是否不限额 如果为false 则取limitAmount的值
                            if ("1".equals(resultMap.get("type"))) {
                                // 当前免密支付的开关状态，开启：true
                                SetNoPasswordPayActivity.setNoPasswordEnabled(activity, true);
                                // With enabled set to true, the switch ends up checked.
                                activity.switchView
                                        .setChecked(SetNoPasswordPayActivity.isNoPasswordEnabled(activity));

                                // 根据返回值判断当前免密支付的限额
                                // 不限额
                                if ("true".equals(resultMap.get("isInfinite"))) {
                                    // -1 marks an unlimited limit and selects the unlimited text
                                    // in the switch below.
                                    SetNoPasswordPayActivity.setLimitAmount(activity, -1);
                                } else {
                                    // 当前免密支付的限额
                                    SetNoPasswordPayActivity.setLimitAmount(activity, Integer.parseInt(resultMap
                                            .get("limitAmount")));
                                }
                                // Only 500, 1000, 5000, 10000 and -1 change the text. For example,
                                // isInfinite "false" with limitAmount "2000" stores 2000, matches
                                // no case and leaves the old text. A missing or non-numeric
                                // limitAmount makes Integer.parseInt throw NumberFormatException,
                                // which neither catch clause covers.
                                switch (SetNoPasswordPayActivity.getLimitAmount(activity)) {
                                    case 500:
                                        SetNoPasswordPayActivity.getLimitAmountText(activity)
                                                .setText(SdkUtils.getStringId(activity, "no_password_pay_amount_500"));
                                        break;
                                    case 1000:
                                        SetNoPasswordPayActivity.getLimitAmountText(activity)
                                                .setText(SdkUtils.getStringId(activity, "no_password_pay_amount_1000"));
                                        break;
                                    case 5000:
                                        SetNoPasswordPayActivity.getLimitAmountText(activity)
                                                .setText(SdkUtils.getStringId(activity, "no_password_pay_amount_5000"));
                                        break;
                                    case 10000:
                                        SetNoPasswordPayActivity.getLimitAmountText(activity)
                                                .setText(SdkUtils.getStringId(activity, "no_password_pay_amount_10000"));
                                        break;
                                    case -1:
                                        SetNoPasswordPayActivity.getLimitAmountText(activity)
                                                .setText(SdkUtils.getStringId(activity, "no_password_pay_amount_unlimited"));
                                        break;
                                    default:
                                        break;
                                }
                                // In the enabled state the limit row and its divider are shown
                                // with the enabled tip; the type "2" branch hides both and sets
                                // the other tip.
                                SetNoPasswordPayActivity.getLimitLayout(activity).setVisibility(View.VISIBLE);
                                SetNoPasswordPayActivity.getLimitLine(activity).setVisibility(View.VISIBLE);
                                SetNoPasswordPayActivity.getTipText(activity)
                                        .setText(SdkUtils.getStringId(activity, "setnopasswordpay_tv3"));
                            } else if ("2".equals(resultMap.get("type"))) { // 关闭免密支付
                                // 当前免密支付的开关状态,关闭：false
                                SetNoPasswordPayActivity.setNoPasswordEnabled(activity, false);
                                // With enabled set to false, the switch ends up unchecked.
                                activity.switchView
                                        .setChecked(SetNoPasswordPayActivity.isNoPasswordEnabled(activity));
                                SetNoPasswordPayActivity.getLimitLayout(activity).setVisibility(View.GONE);
                                SetNoPasswordPayActivity.getLimitLine(activity).setVisibility(View.GONE);
                                SetNoPasswordPayActivity.getTipText(activity)
                                        .setText(SdkUtils.getStringId(activity, "setnopasswordpay_tv1"));
                            }
                            // Reached when the nonce and signature pass, even for a type other
                            // than "1" or "2", which changes nothing else.
                            activity.switchView.setVisibility(View.VISIBLE);
                        }
                    }
                    // Runs whenever parsing succeeds, whatever the code or check results, so the
                    // switch becomes visible even for a rejected reply; a parse exception skips
                    // this line.
                    activity.switchView.setVisibility(View.VISIBLE);
                } catch (XmlPullParserException e) {
                    // Parse errors are only logged; the dialog is already dismissed and no failure
                    // flag is set.
                    LogUtil.error("SetNoPasswordPayActivity", e.getLocalizedMessage(), e);
                } catch (IOException e) {
                    LogUtil.error("SetNoPasswordPayActivity", e.getLocalizedMessage(), e);
                }
                break;
            // 9999 and 9998 differ only in their toast text: both show the switch and set the
            // request-failed flag on the activity.
            case 9999:
                activity.switchView.setVisibility(View.VISIBLE);
                // 网络异常
                Toast.makeText(activity, SdkUtils.getStringId(activity, "net_error"), Toast.LENGTH_SHORT)
                        .show();
                SetNoPasswordPayActivity.setRequestFailed(activity, true);
                break;
            case 9998: // 系统异常
                activity.switchView.setVisibility(View.VISIBLE);
                Toast.makeText(activity, SdkUtils.getStringId(activity, "system_error"), Toast.LENGTH_SHORT)
                        .show();
                SetNoPasswordPayActivity.setRequestFailed(activity, true);
                break;
            default:
                break;
        }
    }
}
