/*
 * Jumps MyMiGuActivity straight to the page at index 2: it resets the page, hides the tab
 * indicator, moves the ViewPager to that page and loads the page's data.
 */
package pay;

import android.view.View;

import com.cmcc.migupaysdk.activity.MyMiGuActivity;

/**
 * MyMiGuActivity中切换到第三个页面的单击事件监听器.
 *
 */
public final class MyMiGuTabClickListener implements View.OnClickListener {
    /**
     * 个人中心界面.
     */
    private MyMiGuActivity activity;

    /**
     * 创建单击事件监听器.
     *
     * @param act 个人中心界面
     */
    public MyMiGuTabClickListener(final MyMiGuActivity act) {
        this.activity = act;
    }

    @Override
    public void onClick(final View view) {
        MyMiGuActivity.resetPage(this.activity);
        MyMiGuActivity.getTabIndicator(this.activity).setVisibility(View.GONE);
        MyMiGuActivity.getViewPager(this.activity).setCurrentItem(2);
        // Index 2 is fixed, so the activity's page list must hold at least three pages.
        BasePager flowPager = (BasePager) MyMiGuActivity.getPages(this.activity).get(2);
        MyMiGuActivity.trackPage();
        flowPager.loadData("20151201000000");
    }
}
