/*
 * On any click, forces the hidden input of a GridPasswordView to take focus so that typing goes to
 * the password grid.
 */
package pay;

import android.view.View;

import com.cmcc.migupaysdk.customview.passwordview.GridPasswordView;

/**
 * 点击获取焦点
 */
public final class ClickFocusListener implements View.OnClickListener {

	private GridPasswordView passwordView;
	
	public ClickFocusListener(GridPasswordView view) {
		this.passwordView = view;
	}

	@Override
	public final void onClick(View v) {
		passwordView.forceInputViewGetFocus();

	}

}
