/*
 * Starts server verification for ConfirmPasswordDialog. onFailure receives the entered text and
 * sends it through a new PasswordVerifier, whose result goes to PasswordVerifyCallback; onSuccess
 * does nothing.
 */
package pay;

final class PasswordChangeListener implements ResultListener {

  private ConfirmPasswordDialog dialog;

  PasswordChangeListener(ConfirmPasswordDialog dialog) {
    this.dialog = dialog;
  }

  @Override
  public void onSuccess() {

  }

  /**
   * on filled the input box,verify the password
   */
  @Override
  public void onFailure(String text) {
    // verify the password after filled
    PasswordVerifier verifier = new PasswordVerifier(
        dialog.context, dialog.passId, text);
    verifier.verify(new PasswordVerifyCallback(dialog));
  }
}
