/*
 * Passes a click on a pay item's root view to that item's select(), marking it selected.
 */
package pay;

import android.view.View;

/**
 * 支付项点击事件
 *
 */
final class PayItemClickListener implements View.OnClickListener {
	
	private PayItemView itemView;

	PayItemClickListener(PayItemView payItemView) {
		this.itemView = payItemView;
	}

	@Override
	public final void onClick(View view) {
		this.itemView.select();
	}
}
