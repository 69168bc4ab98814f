/*
 * Supplies MyMiGuActivity's ViewPager with pages whose views are already built. Each position maps
 * to the view field of the BasePager at the same index, and the page title comes from the titles
 * list at that index.
 */
package pay;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * MyMiGuActivity中选项卡页面的适配器.
 *
 */
public final class TabPagerAdapter extends PagerAdapter {
    /**
     * 标题列表.
     */
    private List<String> titles;

    /**
     * 选项卡页面列表.
     */
    private List<BasePager> pages;

    /**
     * 构建.
     *
     * @param pages  选项卡页面列表
     * @param titles 标题列表
     */
    public TabPagerAdapter(final List pages, final List titles) {
        // The lists are stored by reference, not copied, and titles must have at least as many
        // entries as pages.
        this.pages = pages;
        this.titles = titles;
    }

    /**
     * Only detaches the view from the container; the BasePager and its view stay in the list and
     * are added again by instantiateItem.
     */
    @Override
    public void destroyItem(final ViewGroup container, final int position, final Object object) {
        ((ViewPager) container).removeView(this.pages.get(position).view);
    }

    @Override
    public int getCount() {
        return this.pages.size();
    }

    @Override
    public CharSequence getPageTitle(final int position) {
        return this.titles.get(position);
    }

    @Override
    public Object instantiateItem(final ViewGroup container, final int position) {
        ((ViewPager) container).addView(this.pages.get(position).view);
        // The page's view itself serves as the key object, which is why isViewFromObject can
        // compare by identity.
        return this.pages.get(position).view;
    }

    @Override
    public boolean isViewFromObject(final View view, final Object object) {
        return view == object;
    }
}
