/*
 * Hides the soft keyboard when the user presses Done in a ChargeMiguMoneyActivity field.
 */
package pay;

import android.content.Context;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.cmcc.migupaysdk.activity.ChargeMiguMoneyActivity;

/**
 * 虚拟键盘监听器
 * 
 * 
 */
public final class SoftKeyboardHider implements TextView.OnEditorActionListener {

	private ChargeMiguMoneyActivity activity;

	public SoftKeyboardHider(ChargeMiguMoneyActivity activity) {
		this.activity = activity;
	}

	@Override
	public final boolean onEditorAction(TextView edit, int actionId,
			KeyEvent event) {
		if (actionId == EditorInfo.IME_ACTION_DONE) {
			InputMethodManager imm = (InputMethodManager) activity
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			// toggleSoftInput flips the keyboard state rather than forcing it closed, and
			// HIDE_NOT_ALWAYS leaves a forcibly shown keyboard in place.
			imm.toggleSoftInput(0,
					InputMethodManager.HIDE_NOT_ALWAYS);
		}
		// Every editor action is reported as handled, including actions other than Done.
		return true;
	}
}
