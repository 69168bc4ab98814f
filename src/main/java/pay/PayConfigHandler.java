/*
 * A handler that receives the server's pay-method ordering as message 8 and parses it into the pay
 * screen. If that parse throws, or any other message arrives, it falls back to a built-in JSON
 * config and parses that instead; a JSON error in the fallback is only logged.
 */
package pay;

import android.os.Handler;
import android.os.Message;

import com.cmcc.migupaysdk.activity.PayTypeActivity;

import org.json.JSONException;

/**
 * 支付配置处理程序
 */
public final class PayConfigHandler extends Handler {
    private PayTypeActivity activity;

    public PayConfigHandler(PayTypeActivity payTypeActivity) {
        activity = payTypeActivity;
    }

    @Override
    public final void handleMessage(Message msg) {
        // The only early return is message 8 with a successful parse; every other path reaches the
        // default config below.
        switch (msg.what) {
            // 获取支付方式顺序
            case 8:
                try {
                    Logger.info("服务器返回支付顺序" + msg.obj);
                    // msg.obj is converted with String.valueOf, so a non-string object is parsed
                    // from its toString text.
                    PayTypeActivity.parsePayConfig(activity, String.valueOf(msg.obj));

                    return;
                } catch (Exception e) {
                    Logger.errorWithTag(PayTypeActivity.getTag(), e
                            .getLocalizedMessage(), e);
                    Logger.debug("解析支付类型出错，使用默认配置重试");
                }
                // Reaching this break means the server config failed to parse.
                break;

            default:
                break;
        }

        // 使用默认支付配置
        try {
            // The default config groups the methods under miguModule and thirdModule, and each
            // entry carries isaVa, order and discount fields.
            String payConfig = "{\"miguModule\":{\"migumoney\":{\"isaVa\":true,\"order\":\"1\",\"discount\":\"0.11\"},\"phonepay\":{\"isaVa\":true,\"order\":\"2\",\"discount\":\"0.1\",\"unionPay\":\"true\",\"oneKeyPay\":\"true\"}},\"thirdModule\":{\"alipay\":{\"isaVa\":true,\"order\":\"3\",\"discount\":\"0.7\"},\"wechatpay\":{\"isaVa\":true,\"order\":\"2\",\"discount\":\"\"},\"cmpay\":{\"isaVa\":true,\"order\":\"1\",\"discount\":\"0.3\"}}}";
            PayTypeActivity.parsePayConfig(activity, payConfig);

        } catch (JSONException e) {
            Logger.errorWithTag(PayTypeActivity.getTag(), e
                    .getLocalizedMessage(), e);
            // This runs only when even the built-in config fails to parse, and the pay screen is
            // left as it was.
            Logger.debug("默认配置仍然出错");

        }
    }
}
