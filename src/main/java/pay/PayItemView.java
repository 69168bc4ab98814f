/*
 * Builds one payment-method row lazily. The constructor only stores the context, icon resource and
 * label. getView() inflates the layout, finds its child views through SdkUtils by name, fills in
 * the icon and label, and adds a click listener that calls select(). The setters work on those
 * child views, so call getView() first; before that, setSelected and setDividerVisible do nothing.
 */
package pay;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 支付项view
 *
 */
public class PayItemView {
	
	private ImageView iconView;
	private TextView nameView;
	private ImageView checkView;
	private TextView discountView;
	private LinearLayout discountLayout;
	private View divider;

	/**
	 * Null until getView() first runs, so the null checks below treat it as the sign that the
	 * layout exists.
	 */
	public View itemView;
	private Context context;
	private int iconRes;
	private String name;

	public PayItemView(Context context, int iconRes, String name) {
		this.context = context;
		this.iconRes = iconRes;
		this.name = name;
	}

	public void select() {
		setSelected(true);
	}

	public final void setDividerVisible(Boolean visible) {
		if (divider == null) {
			return;
		}
		if (visible) {
			divider.setVisibility(View.VISIBLE);
		} else {
			divider.setVisibility(View.GONE);
		}
	}

	public final void setDiscount(Boolean show, String content) {
		if (show) {
			discountLayout.setVisibility(View.VISIBLE);
			// String.valueOf shows a null content as the text "null" instead of an empty field.
			discountView.setText(String.valueOf(content));
		} else {
			discountLayout.setVisibility(View.GONE);
		}
	}

	public final void setSelected(boolean selected) {
		if (itemView == null) {
			return;
		}
		itemView.setSelected(selected);
		checkView.setSelected(selected);
	}
	
	public final View getView() {
		
		// The layout is inflated only once; later calls return the same view with its current
		// selection and visibility.
		if (itemView == null) {
			itemView = View.inflate(context, SdkUtils.getLayoutId(context, "pay_migu_pay_item"), null);
			
			View mView = itemView;
			iconView = (ImageView) mView.findViewById(SdkUtils.getId(context, "iv_icon"));
			nameView = (TextView) mView.findViewById(SdkUtils.getId(context, "tv_name"));
			checkView = (ImageView) mView.findViewById(SdkUtils.getId(context, "iv_check"));
			discountView = (TextView) mView.findViewById(SdkUtils.getId(context, "tv_pay_discount"));
			discountLayout = (LinearLayout) mView.findViewById(SdkUtils.getId(context, "ll_discount"));
			divider = mView.findViewById(SdkUtils.getId(context, "xian"));
			
			iconView.setImageResource(iconRes);
			nameView.setText(name);

			mView.setOnClickListener(new PayItemClickListener(this));
		}
		return itemView;
	}
	
}
