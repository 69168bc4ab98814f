/*
 * Keeps the hidden input of a GridPasswordView at one or two characters and spreads the typed
 * digits over passwordArr and viewArr.
 */
package pay;

import android.text.Editable;
import android.text.TextWatcher;

import com.cmcc.migupaysdk.customview.passwordview.GridPasswordView;

/**
 * 密码输入改变监听
 */
public final class PasswordTextWatcher implements TextWatcher {
	
	private GridPasswordView passwordView;
	
	public PasswordTextWatcher(GridPasswordView view) {
		this.passwordView = view;
	}
	
	@Override
	public final void onTextChanged(CharSequence s, int start, int before, int count) {
		if (s != null) {
			// One character means the first digit: it goes into slot 0 and listeners are notified.
			String value = s.toString();
			// 当只有一个数时
			if (value.length() == 1) {
				passwordView.passwordArr[0] = value;
				passwordView.notifyTextChanged();
			} else if (value.length() == 2) {
				// Two characters mean a new digit typed after the first. For input "12", "2" goes
				// into the first empty slot; if every slot is full, the digit is dropped.
				String newValue = value.substring(1);
				for (int i = 0; i < passwordView.passwordArr.length; i++) {
					if (passwordView.passwordArr[i] == null) {
						passwordView.passwordArr[i] = newValue;
						passwordView.viewArr[i].setText(newValue);
						passwordView.notifyTextChanged();
						break;
					}
				}
				// The input is reset to slot 0's text with the cursor after it. The watcher is
				// detached meanwhile so that this setText does not trigger it again.
				passwordView.inputView.removeTextChangedListener(this);
				passwordView.inputView.setText(passwordView.passwordArr[0]);
				passwordView.inputView.setSelection(1);
				passwordView.inputView.addTextChangedListener(this);
			}
		}
	}

	@Override
	public final void beforeTextChanged(CharSequence s, int start, int count, int after) {

	}

	@Override
	public final void afterTextChanged(Editable s) {

	}
}
