/*
 * A title bar that inflates its child layout by resource name through PayUtil and adds it as its
 * only child. Views are looked up once in initView. The setters then change text, visibility and
 * click listeners on those cached views. The title comes from the sso_title_text attribute when
 * built from XML, and is empty when built in code.
 */
package com.cmcc.migusso.sdk.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import pay.PayUtil;

public class TitleBar extends RelativeLayout {
	public LinearLayout leftBack;
	public TextView underline;
	private String titleText = "";
	private LinearLayout rightLayout;
	private TextView rightText;
	private TextView titleView;
	private Context context;

	public TitleBar(Context context) {
		super(context);
		this.context = context;
		initView();
	}

	public TitleBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray typedArray = context.obtainStyledAttributes(attrs,
				PayUtil.getStyleableIds(context,"TitleBar"));
		// Reads the title from the XML attribute before initView runs, because initView applies
		// titleText straight away.
		titleText = typedArray.getString(PayUtil.getStyleableIndex(context,
				"TitleBar_sso_title_text"));
		typedArray.recycle();

		this.context = context;
		initView();
	}

	private void initView() {

		// Inflates with no parent and then adds the result with addView. This means the root's
		// layout parameters from the layout file are not applied.
		View titleView =LayoutInflater.from(context).inflate(PayUtil.getLayoutId(context, "sso_titlebar"), null);
		leftBack = (LinearLayout) titleView.findViewById(PayUtil.getId(context,
				"sso_titlebar_left_back"));
		rightLayout = (LinearLayout) titleView.findViewById(PayUtil.getId(context,
				"sso_titlebar_right"));
		this.titleView = (TextView) titleView.findViewById(PayUtil.getId(context,
				"sso_titlebar_title"));
		rightText = (TextView) titleView.findViewById(PayUtil.getId(context,
				"sso_titlebar_right_tv"));
		underline = (TextView) titleView.findViewById(PayUtil.getId(context,
				"sso_title_underline"));

		titleView.findViewById(PayUtil
				.getId(context, "sso_titlebar_left_back_iv"));

		this.titleView.setText(titleText);
		// The right-hand text stays hidden until setRightText or setRightTextColor makes it
		// visible.
		rightText.setVisibility(View.GONE);
		this.addView(titleView);
		underline.setVisibility(View.VISIBLE);

	}

	public final void setLeftBackClickListener(OnClickListener clickListener) {
		leftBack.setOnClickListener(clickListener);
	}

	public final void setTitle(String title) {
		titleView.setText(title);
		titleView.setVisibility(View.VISIBLE);
	}

	public final void setRightClickListener(OnClickListener clickListener) {
		rightLayout.setOnClickListener(clickListener);
	}

	public final void setRightText(String text) {
		rightText.setText(text);
		rightText.setVisibility(View.VISIBLE);
	}

	public final void setRightTextColor(int color) {
		rightText.setTextColor(color);
		rightText.setVisibility(View.VISIBLE);
	}
}
