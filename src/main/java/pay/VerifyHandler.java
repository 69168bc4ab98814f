/*
 * Turns the HTTP reply to a PasswordVerifier request into a callback or a toast. Message 0 carries
 * the response XML, 9999 and 9998 carry network and system failures, and other codes are ignored.
 */
package pay;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import java.io.IOException;
import java.util.Map;

import org.xmlpull.v1.XmlPullParserException;

final class VerifyHandler extends Handler {
  private PasswordVerifier verifier;

  VerifyHandler(PasswordVerifier verifier) {
    this.verifier = verifier;
  }

  @Override
  public void handleMessage(Message msg) {
    switch (msg.what) {
      case 0:
        // 获取返回数据
        String result = String.valueOf(msg.obj);

        PasswordVerifier pv = this.verifier;
        try {
          // 返回数据是xml，解析成map
          Map<String, String> info = SdkUtils.parseXml(result);
          // 获取返回码以及消息
          String retCode = info.get("code");
          String retMessage = info.get("message");
          // Success needs code 200, a nonce equal to the one the verifier sent, and a valid
          // signature under the sign key. A failure at either of the last two checks shows the
          // sign-error toast and calls no callback, which leaves the password dialog open as it
          // was.
          if (result != null && "200".equals(retCode)) {
            String nonce = info.get("nonce");
            if (pv.nonce.equals(nonce)) {
              if (SdkUtils.verifySign(info, KeyConfig.getSignKey())) {
                pv.callback.onSuccess();
              } else {
                Toast.makeText(
                    pv.context,
                    SdkUtils.getStringRes(pv.context, "migusdk_sign_error"), Toast.LENGTH_SHORT).show();
              }
            } else {
              Toast.makeText(
                  pv.context,
                  SdkUtils.getStringRes(pv.context, "migusdk_sign_error"), Toast.LENGTH_SHORT).show();
            }

          } else {// 返回码错误

            // 9102 is reported with a fixed message. Other codes reach onFailure only when the
            // server message is non-empty, so an empty message ends with no callback and no toast.
            if ("9102".equals(retCode)) {// verify the password error
              pv.callback.onFailure(Integer.valueOf(retCode),
                  "支付密码输入错误，请重新输入");
            } else if (!TextUtils.isEmpty(retMessage)) {
              pv.callback.onFailure(Integer.valueOf(retCode),
                  retMessage);
            }
          }
        } catch (XmlPullParserException e) {
          // Unparseable XML or a read error shows the system-error toast without calling the
          // callback.
          LogUtil.e(e.getLocalizedMessage(), e);
          Toast.makeText(pv.context,
              SdkUtils.getStringRes(pv.context, "system_error"), Toast.LENGTH_SHORT).show();
        } catch (IOException e) {
          LogUtil.e(e.getLocalizedMessage(), e);
          Toast.makeText(pv.context,
              SdkUtils.getStringRes(pv.context, "system_error"), Toast.LENGTH_SHORT).show();
        }

        break;
      case 9999:
        Toast.makeText(verifier.context,
            SdkUtils.getStringRes(verifier.context, "net_error"), Toast.LENGTH_SHORT).show();
        break;
      case 9998:
        Toast.makeText(verifier.context,
            SdkUtils.getStringRes(verifier.context, "system_error"), Toast.LENGTH_SHORT).show();
        break;
    }
  }
}
