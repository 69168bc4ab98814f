/*
 * Keeps MyMiGuActivity in step with its ViewPager. Any change of scroll state hides the keyboard
 * and resets the current page. Selecting a page records its index, tracks the page and asks that
 * page's BasePager to load data.
 */
package pay;

import android.support.v4.view.ViewPager;

import com.cmcc.migupaysdk.activity.MyMiGuActivity;

/**
 * MyMiGuActivity中选项卡页面改变时的事件监听器.
 *
 */
public final class MyMiGuPageChangeListener implements ViewPager.OnPageChangeListener {
    /**
     * 个人中心界面.
     */
    private MyMiGuActivity activity;

    /**
     * 创建MyMiGu选项卡页面改变时的事件监听器.
     *
     * @param act 个人中心界面
     */
    public MyMiGuPageChangeListener(final MyMiGuActivity act) {
        this.activity = act;
    }

    @Override
    public void onPageScrollStateChanged(final int state) {
        MyMiGuActivity.hideKeyboard(this.activity);
        MyMiGuActivity.resetCurrentPage(this.activity);
    }

    @Override
    public void onPageScrolled(final int position, final float positionOffset,
                               final int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(final int position) {
        // 记录当前选中页
        MyMiGuActivity.setCurrentIndex(this.activity, position);
        // trackPage is static and takes no activity. The statement after it reads the index stored
        // just above, so setCurrentIndex must run first; MyMiGuTabClickListener passes the same
        // fixed argument string to loadData.
        MyMiGuActivity.trackPage();
        // 加载当前选中页数据
        ((BasePager) MyMiGuActivity.getPages(this.activity).get(MyMiGuActivity.getCurrentIndex(this.activity)))
                .loadData("20151201000000");
    }
}
