/*
 * Cancel-button handler for ConfirmPasswordDialog: it clears passwordSet, reports false to
 * switchHandler (where false has no effect), then dismisses the dialog.
 */
package pay;

import android.view.View;

final class CancelClickListener implements View.OnClickListener {
  private ConfirmPasswordDialog dialog;

  CancelClickListener(ConfirmPasswordDialog dialog) {
    this.dialog = dialog;
  }

  @Override
  public void onClick(View v) {
    dialog.passwordSet = false;
    dialog.switchHandler.handleResult(dialog.passwordSet);
    dialog.dismiss();
  }
}
