/*
 * Modal result popup shown after setting or updating the payment password. The title is one of
 * four strings chosen by success and isUpdate, and the hint text is shown only on failure. The
 * single confirm button dismisses the dialog and passes success to navigator.
 */
package pay;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

/**
 * 密码设置结果对话框
 */
public final class PasswordResultDialog extends Dialog implements View.OnClickListener {
  private Context context;
  private boolean success;
  private TextView titleView;
  private TextView messageView;
  private TextView confirmButton;
  private View lineView;
  private boolean isUpdate;
  /**
   * Must be assigned before the confirm button is clicked, because onClick calls it without a null
   * check.
   */
  public PasswordManageNavigator navigator;

  /**
   * Both Boolean arguments are unboxed into fields, so passing null throws NullPointerException.
   */
  public PasswordResultDialog(Context context, Boolean setResult, Boolean isUpdate) {
    super(context);
    this.context = context;
    this.success = setResult;
    this.isUpdate = isUpdate;
  }

  @Override
  public final boolean dispatchKeyEvent(KeyEvent event) {
    switch (event.getKeyCode()) {
      case KeyEvent.KEYCODE_BACK:
        return false;
      default:
        return true;
    }
  }

  @Override
  protected final void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    setContentView(SdkUtils.getLayoutRes(this.context, "pay_dialog_set_password_messge"));
    getWindow().setGravity(Gravity.CENTER);

    lineView = findViewById(SdkUtils.getIdRes(this.context, "dialog_set_password_message_line"));
    lineView.setBackgroundResource(SdkUtils.getDrawableRes(this.context, "main_theme_color"));

    messageView = (TextView) findViewById(SdkUtils.getIdRes(this.context, "result_mess"));
    titleView = (TextView) findViewById(SdkUtils.getIdRes(this.context, "tv_result"));
    confirmButton = (TextView) findViewById(SdkUtils
        .getIdRes(this.context, "tv_resultconfirm"));
    confirmButton.setOnClickListener(this);

    // setSuccess view
    if (this.success) {
      // INVISIBLE, unlike GONE, keeps the message area's space, so the layout height matches the
      // failure case.
      messageView.setVisibility(View.INVISIBLE);
      if (isUpdate) {
        titleView.setText(SdkUtils.getStringRes(this.context, "update_success"));
      } else {
        titleView.setText(SdkUtils
            .getStringRes(this.context, "set_passwordresultdialog_success"));
      }
    } else {
      // show hint Text
      messageView.setVisibility(View.VISIBLE);
      if (isUpdate) {
        titleView.setText(SdkUtils.getStringRes(this.context, "update_fail"));
      } else {
        titleView.setText(SdkUtils
            .getStringRes(this.context, "set_passwordresultdialog_fail"));
      }
    }
  }

  /**
   * 结果按钮
   *
   * @param v View
   */
  @Override
  public void onClick(View v) {

    if (v.getId() == SdkUtils.getIdRes(this.context, "tv_resultconfirm")) {
      // dismiss runs before navigator.onResult, which may start another activity and finish the
      // current one.
      if (success) {
        this.dismiss();
        navigator.onResult(true);
      } else {
        this.dismiss();
        navigator.onResult(false);
      }

    }
  }
}
