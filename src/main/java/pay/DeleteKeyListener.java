/*
 * Turns a DEL key press into removal of the last entered digit of a GridPasswordView.
 */
package pay;

import android.view.KeyEvent;
import android.view.View;

import com.cmcc.migupaysdk.customview.passwordview.GridPasswordView;

/**
 * 键盘删除按钮监听
 */
public final class DeleteKeyListener implements View.OnKeyListener {

	private GridPasswordView passwordView;
	
	public DeleteKeyListener(GridPasswordView view) {
		this.passwordView = view;
	}
	
	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		if (event.getAction() == KeyEvent.ACTION_DOWN) { // PRQA S 1709
			if (event.getKeyCode() == KeyEvent.KEYCODE_DEL) {
				// 删除键事件
				passwordView.onDelKeyEventListener.deleteLastDigit();
				// Returning true consumes the DEL down event so the default delete does not run
				// too. Up events and other keys return false.
				return true;
			}
		}
		return false;
	}
}
