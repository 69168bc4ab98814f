/*
 * Payment-password prompt. The user types into a GridPasswordView, and PasswordChangeListener
 * sends the text to PasswordVerifier. PasswordVerifyCallback then writes the outcome into
 * passwordSet, reports it to switchHandler and dismisses the dialog on success. Cancel goes
 * through CancelClickListener, which reports false.
 */
package pay;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.cmcc.migupaysdk.customview.passwordview.GridPasswordView;

/**
 * 支付密码确认对话框
 */
public final class ConfirmPasswordDialog extends Dialog {
  protected Context context;
  /**
   * Receives passwordSet after every verification and after Cancel; only true has any effect
   * there.
   */
  protected NoPasswordSwitchHandler switchHandler;
  /**
   * 密码输入框
   */
  GridPasswordView passwordView;
  /**
   * 取消按钮
   */
  private TextView cancelView;
  /**
   * 账号标识
   */
  String passId;
  /**
   * 密码确认状态
   */
  boolean passwordSet = false;
  /**
   * 密码与取消之间的线
   */
  private View lineView;

  public ConfirmPasswordDialog(Context context, String passId, NoPasswordSwitchHandler switchHandler) {
    super(context);
    this.context = context;
    this.passId = passId;
    this.switchHandler = switchHandler;
  }

  @Override
  protected final void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    setContentView(SdkUtils.getLayoutRes(this.context, "pay_dialog_confirm_password"));
    // set line background
    lineView = findViewById(SdkUtils.getIdRes(this.context, "dialog_confirm_password_line"));
    lineView.setBackgroundResource(SdkUtils.getDrawableRes(this.context, "grey_line"));

    this.getWindow().setGravity(Gravity.CENTER);
    // Outside touches do not close the dialog, but Back still can, because cancelability is left
    // at its default.
    this.setCanceledOnTouchOutside(false);

    // reference the views
    passwordView = (GridPasswordView) findViewById(SdkUtils.getIdRes(this.context, "password_view"));
    cancelView = (TextView) findViewById(SdkUtils.getIdRes(this.context, "dialog_cancel"));

    // Listeners are attached only after both views are looked up. They hold this dialog and read
    // passwordView, passId, context and switchHandler directly.
    cancelView.setOnClickListener(new CancelClickListener(this));

    // hide the soft keyboard
    SdkUtils.hideSoftKeyboard(passwordView);

    // set listener for text input
    passwordView.setOnPasswordChangedListener(new PasswordChangeListener(this));
  }

}
