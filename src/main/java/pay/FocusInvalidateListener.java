/*
 * Redraws the whole GridPasswordView whenever the watched view gains or loses focus, so it is
 * drawn again in the new focus state.
 */
package pay;

import android.view.View;

import com.cmcc.migupaysdk.customview.passwordview.GridPasswordView;

/**
 * 获取焦点强制刷新视图
 */
public final class FocusInvalidateListener implements View.OnFocusChangeListener {

	private GridPasswordView passwordView;
	
	public FocusInvalidateListener(GridPasswordView view) {
		this.passwordView = view;
	}
	
	@Override
	public final void onFocusChange(View v, boolean hasFocus) {
		passwordView.invalidate();
	}
}
