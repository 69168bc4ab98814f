/*
 * Receives the captcha bitmap from CaptchaImageTask in a message bundle under the key "image" and
 * shows it on the captcha ImageView.
 */
package pay;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;

/**
 * CaptchaImageTask 的handler
 */
public final class CaptchaImageHandler extends Handler {
    private ImageView imageView;

    public CaptchaImageHandler(ImageView v) {
        imageView = v;
    }

    @Override
    public final void handleMessage(Message msg) {
        super.handleMessage(msg);
        Bundle data = msg.getData();
        // A message without that key yields null, which clears the image.
        Bitmap bm = data.getParcelable("image");
        imageView.setImageBitmap(bm);
        imageView.invalidate();
    }
}
