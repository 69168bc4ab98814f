/*
 * A password input field that draws its own bottom underline and an optional clear button, and
 * puts a show/hide-password toggle on the right, with an optional tinted left icon. Both
 * constructors set the same base look and then call setUpIcons, which loads the drawables, sets
 * the first compound drawables and registers this view as its own focus and text listener. Focus
 * and text callbacks keep the focused and clearVisible flags up to date. onDraw reads those flags
 * to place the clear icon and colour the underline, and onTouchEvent tests taps against the same
 * right-hand areas to toggle visibility or empty the field.
 */
package com.cmcc.migusso.sdk.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.drawable.Drawable;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import pay.PayUtil;
import pay.Logger;

public class PasswordEditText extends EditText implements TextWatcher,
		View.OnFocusChangeListener {

	/**
	 * Mirrors the view's focus state so that the text and touch callbacks can choose the left icon
	 * and decide whether the clear button is shown.
	 */
	private boolean focused = false;
	private boolean passwordVisible = false;
	//showLeftIcon是否显示图标
	private boolean showLeftIcon = false;
	/**
	 * clearIcon is not a compound drawable: onDraw paints it by hand to the left of the visibility
	 * icon, and it is shown only while clearVisible is true.
	 */
	private Drawable clearIcon, visibleIcon, invisibleIcon;
	private Drawable leftIcon, leftIconFocused;
	/**
	 * True only while the field has focus and holds text; onDraw and onTouchEvent both rely on it.
	 */
	private boolean clearVisible;
	//下划线颜色
	private int underlineColor;
	private Context context;

	public PasswordEditText(Context context, AttributeSet attrs) {
		this(context, attrs, android.R.attr.editTextStyle);
	}

	public PasswordEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		TypedArray typedArray = context.obtainStyledAttributes(attrs,
				PayUtil.getStyleableIds(context,
						"PasswordEditText"));
		underlineColor = typedArray.getColor(PayUtil.getStyleableIndex(
				context, "PasswordEditText_sso_underline_color"), Color.GRAY);
		showLeftIcon = typedArray.getBoolean(PayUtil.getStyleableIndex(
				context, "PasswordEditText_sso_show_left_icon"), false);
		typedArray.recycle();

		this.context = context;

		this.setBackgroundDrawable(null);
		this.setSingleLine(true);
		this.setGravity(Gravity.BOTTOM);
		this.setTextColor(Color.BLACK);
		this.setHintTextColor(Color.rgb(164, 164, 164));
		// Caps the input at 16 characters. The code constructor does not add this filter.
		this.setFilters(new InputFilter[] { new InputFilter.LengthFilter(16) });
		this.setTransformationMethod(PasswordTransformationMethod.getInstance());

		setUpIcons();
	}
	
	/**
	 * 通过代码注册组件
	 */
	public PasswordEditText(Context context,int strokeColor) {
		super(context);
		this.context = context;

		this.setBackgroundDrawable(null);
		this.setSingleLine(true);
		this.setGravity(Gravity.BOTTOM);
		this.setTextColor(Color.BLACK);
		this.setHintTextColor(Color.rgb(164, 164, 164));
		this.setTransformationMethod(PasswordTransformationMethod.getInstance());

		try {
			underlineColor = strokeColor;
		} catch (Resources.NotFoundException e) {
			Logger.logException(e.getLocalizedMessage(), e);
		} catch (Exception e) {
			Logger.logException(e.getLocalizedMessage(), e);
		}

		setUpIcons();
	}
	
	/**
	 * Wraps the drawable with DrawableCompat and applies a single-colour tint list, and returns
	 * the wrapper rather than the original. Callers must store the returned drawable.
	 */
	private static Drawable tintDrawable(Drawable drawable, ColorStateList colors) {
	    final Drawable wrappedDrawable = DrawableCompat.wrap(drawable);
	    DrawableCompat.setTintList(wrappedDrawable, colors);
	    return wrappedDrawable;
	}

	/**
	 * Loads the drawables by resource name only when their fields are still null. It then shows
	 * the current icon state and registers this view as its own focus listener and text watcher.
	 */
	private void setUpIcons() {
		if (clearIcon == null) {
			clearIcon = PayUtil.getDrawable(context,
					"clear_edt");
		}

		if (visibleIcon == null) {
			visibleIcon =  PayUtil.getDrawable(context,
					"visiable");
		}

		if (invisibleIcon == null) {
			invisibleIcon = PayUtil.getDrawable(context,
					"unvisiable");
		}

		// setCompoundDrawables uses the bounds already on each drawable, so both visibility icons
		// get a 20dp square here. clearIcon's bounds are set in onDraw instead.
		visibleIcon.setBounds(0, 0, PayUtil.dip2px(context, 20),
				PayUtil.dip2px(context, 20));
		invisibleIcon.setBounds(0, 0, PayUtil.dip2px(context, 20),
				PayUtil.dip2px(context, 20));
		
		if (showLeftIcon) {
			if (leftIcon == null) {
				leftIcon =  PayUtil.getDrawable(context,
						"pwd_normal");
			}

			if (leftIconFocused == null) {
				// Both left icons load the same resource. They differ only in tint: grey when
				// unfocused and the underline colour when focused.
				leftIconFocused = PayUtil.getDrawable(context,
						"pwd_normal");
			}
			
			if(leftIconFocused != null && leftIcon != null){
				leftIcon.setBounds(0, 0, PayUtil.dip2px(context, 20),
						PayUtil.dip2px(context, 20));
				leftIconFocused.setBounds(0, 0, PayUtil.dip2px(context, 20),
						PayUtil.dip2px(context, 20));
				
				leftIcon = tintDrawable(leftIcon, ColorStateList.valueOf(Color.rgb(164, 164, 164)));
				leftIconFocused = tintDrawable(leftIconFocused, ColorStateList.valueOf(underlineColor));
			}
			
		}
		
		updateIcon(passwordVisible, focused);

		setOnFocusChangeListener(this);
		this.addTextChangedListener(this);
	}

	/**
	 * 更新图标
	 */
	private void updateIcon(boolean isPasswordVisible, boolean hasFocus) {
		// The right drawable depends only on the visibility flag. When showLeftIcon is false, both
		// left drawables are null and no left icon appears.
		Drawable visibilityDrawable = isPasswordVisible ? visibleIcon
				: invisibleIcon;

		setCompoundDrawables(hasFocus ? leftIconFocused : leftIcon, null,
				visibilityDrawable, null);
	}

	@Override
	public void afterTextChanged(Editable s) {

	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	@Override
	protected void onDraw(Canvas canvas) {

        // Turns on anti-aliasing and bitmap filtering for everything drawn on this canvas,
        // including the text drawn by super.onDraw.
        PaintFlagsDrawFilter pfd =
                new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        canvas.setDrawFilter(pfd);

		Paint p = new Paint();
		p.setStyle(Paint.Style.FILL_AND_STROKE);
		p.setStrokeWidth(PayUtil.dip2px(context, 1));
		// The underline takes the configured colour only while the view is focused, and a light
		// grey otherwise.
		if (isFocusable() && isFocused()) {
			p.setColor(underlineColor);
		} else {
			p.setColor(0xffE6E6E6);
		}
		canvas.save();

		final int width = getWidth();
		final int height = getHeight();

		final Drawable d = clearIcon;

		int right = width;
		int bottom = height;

		// Centres a 20dp-high icon vertically. For example, a 48dp-high view gives top = (48 - 20)
		// / 2 = 14dp.
		int top = (bottom - PayUtil.dip2px(context, 20)) >> 1;

		// Places the clear icon one icon width plus 20dp to the left of the visibility icon. For a
		// 300dp-wide view, left = 300 - 40 - 20 = 240dp and right = 300 - 20 - 20 = 260dp.
		int left = right - PayUtil.dip2px(context, 20) * 2 - PayUtil.dip2px(context, 10) * 2;
		right = right - PayUtil.dip2px(context, 20) - PayUtil.dip2px(context, 10) * 2;
		bottom = top + PayUtil.dip2px(context, 20);

		// Bounds are recomputed on every draw so that size changes and horizontal scrolling are followed.
		d.setBounds(left + getScrollX(), top, right + getScrollX(), bottom);

		if (clearVisible) {
			d.draw(canvas);
		}

		// The underline is 1dp thick and sits 1dp above the bottom edge. The scroll offsets keep
		// it fixed to the visible area while the text scrolls.
		canvas.drawLine(getScrollX(),
				getHeight() + getScrollY() - PayUtil.dip2px(context, 1),
				getWidth() + getScrollX(),
				getHeight() + getScrollY() - PayUtil.dip2px(context, 1), p);

		super.onDraw(canvas);
	}

	@Override
	public void onFocusChange(View view, boolean hasFocus) {
		this.focused = hasFocus;
		updateIcon(passwordVisible, hasFocus);
		if (hasFocus) {
			if (getText().length() > 0) {
				clearVisible = true;
			} else {
				clearVisible = false;
			}
		} else {
			clearVisible = false;
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		// Sets the padding after each measure: 10dp on the right and 6dp above and below. The
		// right padding feeds getTotalPaddingRight in onTouchEvent.
		this.setPadding(0, PayUtil.dip2px(context, 6), PayUtil.dip2px(context, 10),
				PayUtil.dip2px(context, 6));
	}

	@Override
	public void onTextChanged(CharSequence text, int start, int lengthBefore,
			int lengthAfter) {

		if (focused && text.length() > 0) {
			clearVisible = true;
		} else {
			clearVisible = false;
		}

		updateIcon(passwordVisible, focused);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP) {
			// The visibility toggle responds only to taps that lift between the left edge of the
			// right drawable area and the right padding, which is the span of the icon itself.
			if (getCompoundDrawables()[2] != null) {
				boolean touchable = event.getX() > (getWidth()
						- getTotalPaddingRight())
						&& (event.getX() < ((getWidth() - getPaddingRight())));

				if (touchable) {
					// Switching the transformation method shows or masks the text. The icon is
					// then refreshed to match the new state.
					passwordVisible = !passwordVisible;
					if (passwordVisible) {
						this.setTransformationMethod(HideReturnsTransformationMethod
								.getInstance());
					} else {
						this.setTransformationMethod(PasswordTransformationMethod
								.getInstance());
					}

					updateIcon(passwordVisible, focused);

				}
			}
			if (clearVisible) {
				// With 10dp right padding, a 20dp right drawable and no extra drawable padding,
				// getTotalPaddingRight is 30dp. The hit range is then width - 60dp to width -
				// 40dp, the same span onDraw uses for the clear icon.
				boolean touchable = event.getX() > (getWidth()
						- getTotalPaddingRight() - PayUtil.dip2px(context, 30))
						&& (event.getX() < (getWidth() - getTotalPaddingRight() - PayUtil
								.dip2px(context, 10)));
				if (touchable) {
					setText("");
				}
			}
		}
		return super.onTouchEvent(event);
	}
}
