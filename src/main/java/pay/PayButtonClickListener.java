/*
 * Drives the pay button. It first copies the computed real price into the order, then dispatches
 * on the selected pay type string set by the pay-option rows. "alipay", "cmpay" and "wechatpay"
 * start their task objects. "migumoney" either signs and posts a confirm request with the
 * encrypted password, or shows a dialog to set a password when none exists. "phone" disables the
 * button and starts a phone pay path chosen by the sunEnum extra; an empty selection only shows a
 * toast.
 */
package pay;

import android.view.View;
import android.widget.Toast;

import com.cmcc.migupaysdk.activity.PayTypeActivity;
import com.cmcc.migupaysdk.payutil.SunEnum;

public final class PayButtonClickListener implements View.OnClickListener {
    /**
     * Package-visible so PasswordSetupCallback can reach the pay screen through this listener.
     */
    final PayTypeActivity activity;

    /**
     * 支付按钮监听器
     *
     * @param payTypeActivity 支付方式界面
     */
    public PayButtonClickListener(PayTypeActivity payTypeActivity) {
        activity = payTypeActivity;
    }

    @Override
    public final void onClick(View v) {
        Logger.infoWithTag(PayTypeActivity.getTag(), PayTypeActivity.getSelectedPayType(activity));
        // Written before any branch, so every pay path reads the same price; it is stored as the
        // String.valueOf text of getRealPrice.
        PayTypeActivity.getOrderInfo(activity).setRealPrice(String.valueOf(PayTypeActivity.getRealPrice(activity)));

        // An empty type falls through to the toast at the end; a non-empty type that matches none
        // of the five strings does nothing.
        if (!PayTypeActivity.getSelectedPayType(activity).isEmpty()) {
            if ("alipay".equals(PayTypeActivity.getSelectedPayType(activity))) {
                //“支付宝”支付
                new AlipayPayTask(activity, PayTypeActivity.getOrderInfo(activity), PayTypeActivity.getAccountInfo(activity)).pay();
            } else if ("cmpay".equals(PayTypeActivity.getSelectedPayType(activity))) {
                //和包支付
                new CmPayTask(activity, PayTypeActivity.getOrderInfo(activity), PayTypeActivity.getAccountInfo(activity)).pay();
            } else if ("wechatpay".equals(PayTypeActivity.getSelectedPayType(activity))) {
                //微信支付
                new WechatPayTask(activity, PayTypeActivity.getOrderInfo(activity),
                        PayTypeActivity.getAccountInfo(activity)).pay();
            } else if ("migumoney".equals(PayTypeActivity.getSelectedPayType(activity))) {
                //咪咕币支付
                //1. 先判断是否设置过支付密码

                if (PayTypeActivity.hasPayPassword(activity)) {
                    //直接走输入密码的流程
                    MiguMoneyPayTask migumoneyPayRequest = new MiguMoneyPayTask(
                            PayTypeActivity.getContext(activity),
                            PayTypeActivity.getOrderInfo(activity),
                            PayTypeActivity.getAccountInfo(activity),
                            PayUtil.encryptPassword(PayTypeActivity
                                    .getPasswordView(activity).getPassWord()));

                    // pay() is not called on the migumoney task here; its context, order, password
                    // and callback fields supply the request built and sent below.
                    try {
                        // 组装咪咕币确认支付请求并签名
                        MiguPayConfirmRequest confirmRequest = new MiguPayConfirmRequest();
                        // All request fields are set before the request is turned into a parameter
                        // map, because that map is what gets signed.
                        confirmRequest.setDigestAlg("MD5");
                        confirmRequest.setOrderId(migumoneyPayRequest.orderInfo.getOrderId());
                        confirmRequest.setPasswd(migumoneyPayRequest.password);
                        confirmRequest.setNav("sdk");
                        confirmRequest.setPassid(migumoneyPayRequest.orderInfo.getPassid());
                        // The signature is computed over the same map that is then serialized, and
                        // it is appended as a trailing sign parameter, for example
                        // "a=1&b=2&sign=<signature>".
                        String sign = PayUtil.sign(PayUtil.toParamMap(confirmRequest), KeyProvider.getSignKey());
                        String params = PayUtil.toQueryString(PayUtil.toParamMap(confirmRequest));
                        // Posts to serverUrl plus /pay/confirm/migu.html; the outcome arrives
                        // through the task's callback, not through this method.
                        HttpTask.send(migumoneyPayRequest.context, 1, params + "&sign=" + sign,
                                PayUtil.serverUrl + "/pay/confirm/migu.html", 0, migumoneyPayRequest.callback);
                    } catch (PayException2 e) {
                        // Any failure while building, signing or sending is only logged, and the
                        // user sees no message from this click.
                        Logger.error(e.getLocalizedMessage(), e);
                    } catch (Exception e) {
                        Logger.error(e.getLocalizedMessage(), e);
                    }
                } else {
                    //设置支付密码
                    PayTypeActivity.setPasswordDialog(activity, new ChooseDialog(PayTypeActivity.getContext(activity),
                            new PasswordSetupCallback(this)));
                    // show() runs before the button and title texts are set, so the texts are
                    // applied to a dialog that is already visible.
                    PayTypeActivity.getPasswordDialog(activity).show();
                    PayTypeActivity.getPasswordDialog(activity).setConfirmText(PayUtil.getStringId(PayTypeActivity.getContext(activity), "payactivity_buttontext_setpassword"));
                    PayTypeActivity.getPasswordDialog(activity).setCancelText(PayUtil.getStringId(PayTypeActivity.getContext(activity), "migusdk_confrim_exit_cancle"));
                    PayTypeActivity.getPasswordDialog(activity).setTitleUp(PayUtil.getStringId(PayTypeActivity.getContext(activity), "migusdk_password_unset_title_up"));
                    PayTypeActivity.getPasswordDialog(activity).setTitleDown(PayUtil.getStringId(PayTypeActivity.getContext(activity), "migusdk_password_unset_title_down"));
                }

            } else if ("phone".equals(PayTypeActivity.getSelectedPayType(activity))) {
                //话费支付
                PayTypeActivity.getPayButton(activity).setEnabled(false);
                PayTypeActivity.preparePhonePay(activity);
                // The sunEnum extra is read from the launching intent on each click; if the intent
                // has no extras bundle, getExtras() returns null and this line throws
                // NullPointerException.
                PayTypeActivity.setSunEnum(activity, (SunEnum) activity.getIntent().getExtras().get("sunEnum"));

                // A missing sunEnum value skips the switch, so no phone pay path starts from this
                // click.
                if (PayTypeActivity.getSunEnum(activity) != null) {
                    // ONE, TWO and ELEVEN call payByPhoneDirectly; THREE through TEN call
                    // initMiguSdk; any other constant does nothing.
                    switch (PayTypeActivity.getSunEnum(activity)) {
                        case ONE:
                            PayTypeActivity.payByPhoneDirectly(activity);
                            break;
                        case TWO:
                            PayTypeActivity.payByPhoneDirectly(activity);
                            break;
                        case THREE:
                            PayTypeActivity.initMiguSdk(activity);
                            break;
                        case FOUR:
                            PayTypeActivity.initMiguSdk(activity);
                            break;
                        case FIVE:
                            PayTypeActivity.initMiguSdk(activity);
                            break;
                        case SIX:
                            PayTypeActivity.initMiguSdk(activity);
                            break;
                        case SEVEN:
                            PayTypeActivity.initMiguSdk(activity);
                            break;
                        case EIGHT:
                            PayTypeActivity.initMiguSdk(activity);
                            break;
                        case NINE:
                            PayTypeActivity.initMiguSdk(activity);
                            break;
                        case TEN:
                            PayTypeActivity.initMiguSdk(activity);
                            break;
                        case ELEVEN:
                            PayTypeActivity.payByPhoneDirectly(activity);
                            break;

                        default:
                            break;
                    }
                }
            }
        } else {
            // Reached only when the selected pay type is empty.
            Toast.makeText(activity, activity.getString(PayUtil.getStringId(PayTypeActivity.getContext(activity), "app_choose_payment_method")), Toast.LENGTH_SHORT).show();
        }
    }
}
