/*
 * Two-button, untitled, non-cancelable dialog that fills the screen width. Titles and button texts
 * come from string resource ids, and a click reports 1 for confirm or 0 for cancel to the
 * PasswordResultListener before dismissing.
 */
package pay;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Point;
import android.os.Bundle;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

/**
 * 选择对话框 has two button
 *
 */
public final class ChooseDialog extends Dialog implements
        View.OnClickListener {
    private Context context;
    private TextView titleDownView, titleUpView, confirmView, cancelView;

    private PasswordResultListener callback;

    public ChooseDialog(Context context,
                        PasswordResultListener callback) {
        super(context);
        this.context = context;
        this.callback = callback;
    }

    /**
     * The four setters write into views looked up in onCreate, which runs when the dialog is first
     * shown, so calling them before show() dereferences a null view.
     */
    public final void setTitleUp(int content) {
        this.titleUpView.setText(content);
    }

    public final void setTitleDown(int content) {
        this.titleDownView.setText(content);
    }

    public final void setConfirmText(int content) {
        this.confirmView.setText(content);
    }

    public final void setCancelText(int content) {
        this.cancelView.setText(content);
    }

    @Override
    public final boolean dispatchKeyEvent(KeyEvent event) {
        switch (event.getKeyCode()) {
            case KeyEvent.KEYCODE_BACK:
                return false;
            default:
                return true;

        }
    }

    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(SdkUtils.getLayoutRes(this.context,
                "pay_dialog_choose"));
        titleUpView = (TextView) findViewById(SdkUtils.getIdRes(
                this.context, "tv_title_up"));
        titleDownView = (TextView) findViewById(SdkUtils.getIdRes(
                this.context, "tv_title_down"));
        cancelView = (TextView) findViewById(SdkUtils.getIdRes(
                this.context, "tv_cancel"));
        confirmView = (TextView) findViewById(SdkUtils.getIdRes(
                this.context, "tv_confirm"));
        Window localWindow = getWindow();

        WindowManager.LayoutParams localLayoutParams = localWindow
                .getAttributes();
        Display screenDisplay = localWindow.getWindowManager()
                .getDefaultDisplay();
        Point size = new Point();
        screenDisplay.getSize(size);
        // The width is set to the full display width in pixels, as read by Display.getSize.
        localLayoutParams.width = size.x;
        getWindow().setAttributes(localLayoutParams);
        // 17 is the value of Gravity.CENTER.
        localWindow.setGravity(17);
        localWindow
                .setBackgroundDrawableResource(android.R.color.transparent);
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        // set listner for button
        cancelView.setOnClickListener(this);
        confirmView.setOnClickListener(this);

    }

    @Override
    public final void onClick(View v) {

        // Ids are resolved by name on each click, so the layout must define tv_confirm and
        // tv_cancel; clicks on any other view do nothing.
        if (v.getId() == SdkUtils.getIdRes(this.context, "tv_confirm")) {
            callback.onResult(1);
            this.dismiss();
        } else if (v.getId() == SdkUtils.getIdRes(this.context,
                "tv_cancel")) {
            callback.onResult(0);
            this.dismiss();
        }

    }

}
