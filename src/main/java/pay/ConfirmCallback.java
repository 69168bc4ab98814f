/*
 * Single-method callback, run by WechatConfirmDialog when either of its buttons is clicked.
 */
package pay;

public interface ConfirmCallback {
  void onConfirm();

}
