/*
 * Builds the captcha bitmap on its own thread from the string CaptchaCallback passes in, then
 * sends it to CaptchaImageHandler under the bundle key "image".
 */
package pay;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Message;

import com.cmcc.migupaysdk.activity.PhonePayActivity;

final class CaptchaImageTask implements Runnable {
    private String url;
    private CaptchaImageHandler imageHandler;

    CaptchaImageTask(String url, CaptchaImageHandler handler) {
        this.url = url;
        imageHandler = handler;
    }

    @Override
    public final void run() {
        try {
            Bitmap bm = PhonePayActivity.getCaptchaBitmap(url);
            Message msg = new Message();
            Bundle data = new Bundle();
            data.putParcelable("image", bm);
            msg.setData(data);
            imageHandler.sendMessage(msg);
        } catch (Exception e) {
            LogUtil.exception(e.getLocalizedMessage(), e);
        }
    }

}
