/*
 * Sends a payment result back to the host app. It starts an activity whose intent action is the
 * app's own package name, carrying the built result under "payresult", and then closes the SDK's
 * activity stack when the context is one of its activities.
 */
package pay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.cmcc.migupaysdk.activity.BaseActivity;

/**
 * 支付结果发送者
 */
public final class PayResultSender {
    private static PayResultSender instance = new PayResultSender();

    private PayResultSender() {
    }

    public static PayResultSender getInstance() {
        return instance;
    }

    /**
     * 发送支付结果
     *
     * @param context        靠上下文发送
     * @param activityResult 支付结果
     */
    public static void sendResult(Context context, PayResultXmlParams activityResult) {
        Intent intent = new Intent(context.getPackageName());
        // CLEAR_TOP with SINGLE_TOP reuses an existing matching activity and removes the
        // activities above it, instead of stacking a new instance.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);

        intent.putExtra("payresult",
                PayUtil.buildResult(activityResult, "result", null, "0"));
        context.startActivity(intent);

        // The cast requires context to be an Activity; any other Context throws ClassCastException
        // here, after the result intent has already been started.
        Activity activity = (Activity) context;

        // finishAll runs only when the context is a BaseActivity.
        if (activity instanceof BaseActivity) {
            BaseActivity.finishAll();
        }
    }
}
