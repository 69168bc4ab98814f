/*
 * Receives the result of a captcha fetch for the phone pay screen. On success it stores the
 * session id and starts a thread that turns the returned image string into a bitmap for the
 * captcha view. On failure it clears the session id and shows an error drawable instead.
 */
package pay;

import com.cmcc.migupaysdk.activity.PhonePayActivity;
import com.zendarel.sdk.api.CallBack;

public final class CaptchaCallback implements CallBack.IPicCallBack {
    private PhonePayActivity activity;

    public CaptchaCallback(PhonePayActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onResult(int resultCode, String randomId, String sessionId, String base64Img) {
        if (resultCode == 1) { // 获取成功
            PhonePayActivity.setCaptchaSessionId(activity, sessionId);
            // The handler is created here, so it binds to the Looper of the thread that calls
            // onResult, and the image is set on that thread.
            CaptchaImageHandler handler = new CaptchaImageHandler(PhonePayActivity.getCaptchaImageView(activity));
            new Thread(new CaptchaImageTask(base64Img, handler)).start();
        } else { // 获取失败
            PhonePayActivity.setCaptchaSessionId(activity, "");
            PhonePayActivity.getCaptchaImageView(activity).setBackgroundResource(SdkUtils.getDrawableId(PhonePayActivity.getContext(activity), "graph_error"));
        }
    }
}
