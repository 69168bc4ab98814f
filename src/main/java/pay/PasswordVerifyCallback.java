/*
 * Applies a verification outcome to ConfirmPasswordDialog. On success it sets passwordSet, reports
 * true to switchHandler and dismisses the dialog.
 */
package pay;

final class PasswordVerifyCallback implements VerifyResultCallback {
  private ConfirmPasswordDialog dialog;

  PasswordVerifyCallback(ConfirmPasswordDialog dialog) {
    this.dialog = dialog;
  }

  @Override
  public void onSuccess() {
    dialog.passwordSet = true;
    dialog.switchHandler.handleResult(dialog.passwordSet);
    dialog.dismiss();
  }

  /**
   *verify the password error, passcode:9102
   */
  @Override
  public void onFailure(int passcode, String message) {
    // On failure the input is cleared and the dialog stays open for another try. Code 9102 shows a
    // local error string instead of the server message.
    dialog.passwordView.clearPassword();
    if (passcode == 9102) {
      new MessageDialog(dialog.context, dialog.context.getString(SdkUtils
          .getStringRes(dialog.context, "confirm_passworddialog_error"))).show();
    } else {
      new MessageDialog(dialog.context, message).show();
    }

    dialog.passwordSet = false;
    dialog.switchHandler.handleResult(dialog.passwordSet);
  }
}
