/*
 * Removes the newest digit of a GridPasswordView and redraws the grid.
 */
package pay;

import com.cmcc.migupaysdk.customview.passwordview.GridPasswordView;

/**
 * 密码清除
 */
public final class PasswordClearer {
	
	private GridPasswordView passwordView;
	
	public PasswordClearer(GridPasswordView view) {
		this.passwordView = view;
	}
	
	// 删除一个 并重绘
	public final void deleteLastDigit() {
		// Scans backward from the last slot, clearing the text of empty slots on the way. The
		// first filled slot is emptied, listeners are notified once and the loop stops. If every
		// slot is empty, there is no notification.
		for (int i = passwordView.passwordArr.length - 1; i >= 0; i--) {
			if (passwordView.passwordArr[i] != null) {
				passwordView.passwordArr[i] = null;
				passwordView.viewArr[i].setText(null);
				passwordView.notifyTextChanged();
				break;
			} else {
				passwordView.viewArr[i].setText(null);
			}
		}
	}
}
