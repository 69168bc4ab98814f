/*
 * Closes MyMiGuActivity by finishing it when the attached view is clicked; the clicked view itself
 * is not used.
 */
package pay;

import android.view.View;

import com.cmcc.migupaysdk.activity.MyMiGuActivity;

/**
 * MyMiGuActivity中关闭按钮的单击事件监听器.
 *
 */
public final class MyMiGuCloseClickListener implements View.OnClickListener {
    /**
     * 个人中心界面.
     */
    private MyMiGuActivity activity;

    /**
     * 创建MyMiGu关闭按钮的单击事件监听器.
     *
     * @param act 个人中心界面
     */
    public MyMiGuCloseClickListener(final MyMiGuActivity act) {
        this.activity = act;
    }

    @Override
    public void onClick(final View view) {
        // finish returns the user to whatever lies below this activity in its task.
        this.activity.finish();
    }
}
