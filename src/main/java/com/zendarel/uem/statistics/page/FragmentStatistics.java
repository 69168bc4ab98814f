/*
 * Records the fragment pages shown inside one activity node. Started fragments wait in a map under
 * their key, and each one moves to an ordered list when it finishes. startPage and finishPage are
 * paired by key. Once no fragment is pending, finishPage links each finished page to the one after
 * it if the gap is under 800 ms. fillNextPageEnterTimes later gives any page still unlinked the
 * parent page's jump time.
 */
package com.zendarel.uem.statistics.page;

import com.zendarel.uem.statistics.page.bean.Node;
import com.zendarel.uem.statistics.page.bean.Page;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 该类关联一个Activity节点，记录该Avitivity界面中所有Fragment页面的进出
 */
public final class FragmentStatistics {
	// 缓存当前还未结束的fragment
	private Map pendingPages;

	private Node node; // 关联的父节点

	public FragmentStatistics(Node parent) {
		node = parent;
		pendingPages = new HashMap();
		pages = new ArrayList();
	}

	// 更新所有记录的page的跳转下一个页面的时间
	public final void fillNextPageEnterTimes() {

		try {
			if (pages.size() > 0) {
				for (int i = 0; i < pages.size(); i++) {
					Page p = (Page) pages.get(i);
					// A value below 10 counts as not yet set, so only those pages take the parent
					// page's jump time and links found by finishPage are kept.
					if (p.getNextPageEnterTime() < 10) {
						p.setNextPageEnterTime(node.getCurPage().getNextPageEnterTime());
					}
				}
			}
		} catch (Exception e) {

			e.getMessage();

		}

	}

	protected final void finishPage(String key) {
		try {
			//	 删除节点
			Page p;

			// An unknown or already finished key yields null, so finishing the same key twice adds
			// nothing to the list.
			p = (Page) pendingPages.remove(key);


			if (p != null) {
				p.setEndTime(System.currentTimeMillis());


				pages.add(p);
			}

			//仅在所有的fragment全部消亡之后，才计算fragment之间的相互流程，否则，所有的fragment的跳转流程都不会有
			if (pendingPages.size() > 0) return;

			for (int i = 0; i < pages.size() - 1; i++) {
				Page page = (Page) pages.get(i);

				Page nextPage = (Page) pages.get(i + 1);


				if (page.getNextPageEnterTime() < 10) {

					// Example: a page ends at 1000 and the next starts at 1500, a gap of 500 ms,
					// so its jump time becomes 1500; a gap of 800 or more, or a negative gap,
					// leaves it unset.
					if (nextPage.getStartTime() - page.getEndTime() >= 0
							&& nextPage.getStartTime() - page.getEndTime() < 800) {
						page.setNextPageEnterTime(nextPage.getStartTime());
					}
				}
			}

		} catch (Exception e) {

			e.getMessage();

		}
	}

	private List pages; // 记录Fragment页面访问顺序

	/**
	 * Only the activity's first fragment takes the activity page's start time. A fragment started
	 * while none is pending marks the last finished fragment as jumping into it. Reusing a pending
	 * key replaces that pending page.
	 */
	protected final void startPage(String key, String className, String aliasName) {
		try {
			Page p = new Page();

			p.setAliasName(aliasName);
			p.setName(className);


			// With nothing pending, the first fragment of the activity takes the activity page's
			// start time, and a later one uses the current time.
			if (pendingPages.size() <= 0) {
				//仅在采集该Activity中第一个Fragment时，进行当前fragment与Activity界面的流程采集

				p.setStartTime(this.pages.size() > 0 ? System.currentTimeMillis() : node.getCurPage().getStartTime());

				if (this.pages.size() > 0) {
					Page lastPage = (Page) this.pages.get(this.pages.size() - 1);
					lastPage.setNextPageEnterTime(p.getStartTime());
				}
			} else {
				p.setStartTime(System.currentTimeMillis());
			}

			pendingPages.put(key, p);

		} catch (Exception e) {
			e.getMessage();
		}
	}

	public final List getPages() {
		return pages;
	}

	public final boolean hasPages() {
		return pages != null && pages.size() > 0;
	}
}
