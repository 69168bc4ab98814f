/*
 * Outcome contract for PasswordVerifier, called by VerifyHandler once a reply has been checked.
 */
package pay;

public interface VerifyResultCallback {
  /**
   * 接口请求成功
   */
  void onSuccess();

  /**
   * 接口请求失败
   *
   * @param passcode int
   * @param message  String
   */
  void onFailure(int passcode, String message);
}
