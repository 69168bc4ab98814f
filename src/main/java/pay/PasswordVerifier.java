/*
 * Checks a payment password against verifyNewPasswd.do. verify hashes the password with the
 * password key, encrypts passId with the passid key, adds a fresh 20-character nonce, signs the
 * request with the sign key and sends it. VerifyHandler later compares the reply's nonce with this
 * one and calls callback.
 */
package pay;

import android.content.Context;
import android.os.Handler;

/**
 * 密码验证
 */
public final class PasswordVerifier {
  /**
   * Overwritten on each verify call, so only a reply to the latest request can match.
   */
  String nonce;
  Context context;
  VerifyResultCallback callback;
  /**
   * 支付标识
   */
  private String passId;
  /**
   * 支付密码
   */
  private String password;
  /**
   * 签名值
   */
  private String sign;
  /**
   * 请求地址
   */
  private String url;
  /**
   * 接口请求之后更新状态
   */
  private Handler handler = new VerifyHandler(this);

  /**
   * 构造方法
   *
   * @param context  上下文
   * @param passId   支付标识
   * @param password the password is ensured
   */
  public PasswordVerifier(Context context, String passId, String password) {
    this.passId = passId;
    this.password = password;
    this.context = context;
    this.url = SdkUtils.getBaseUrl(this.context) + "/user/verifyNewPasswd.do";
  }

  /**
   * 支付密码校验
   *
   * @param verifyResultCallback 返回校验结果
   */
  public void verify(VerifyResultCallback verifyResultCallback) {

    // Stored before sending because VerifyHandler reads it when the reply arrives.
    this.callback = verifyResultCallback;

    VerifyPasswd verifyPasswd = new VerifyPasswd();
    // 密码先md5，拼接密钥后再md5
    verifyPasswd.setPassword(SdkUtils.md5(SdkUtils.md5(this.password) + KeyConfig.getPasswordKey()));
    try {
      // If encryption throws, the error is only logged and the request goes out without a passid.
      verifyPasswd.setPassid(SdkUtils.encrypt(this.passId.getBytes(), KeyConfig.getPassidKey()));
    } catch (Exception e) {
      LogUtil.e(e.getLocalizedMessage(), e);
    }
    this.nonce = SdkUtils.randomString(20);
    verifyPasswd.setNonce(this.nonce);
    verifyPasswd.setDigestAlg("MD5");
    verifyPasswd.setPassword(SdkUtils.md5(SdkUtils.md5(this.password) + KeyConfig.getPasswordKey()));
    this.sign = SdkUtils.sign(SdkUtils.buildSignString(verifyPasswd),
        KeyConfig.getSignKey());
    try {
      String
          requestString =
          "xml="
              + SdkUtils.buildRequestXml(
              verifyPasswd, this.sign);
      HttpSender.send(requestString, url, 0, this.handler);
    } catch (PayException2 e) {
      LogUtil.e(e.getLocalizedMessage(), e);
    }

  }

}
