/*
 * One step of the tracker's visit chain. It holds a page, links to the previous and next nodes, a
 * position index, and its own FragmentStatistics, created in the constructor. Because that field
 * has no setter, getFragmentStts is never null. isFragmentPage is true only once a fragment has
 * finished into its list.
 */
package com.zendarel.uem.statistics.page.bean;

import com.zendarel.uem.statistics.page.FragmentStatistics;

import java.util.List;

/**
 * Activity/Fragment页面跳转流程节点
 */
public class Node {
	public boolean isFragmentPage() {
		// True only when finished fragment pages exist; pending fragments alone do not count.
		return mFragmentStts == null ? false : mFragmentStts.hasPages();
	}

	public List getFragmentPageList() {
		return mFragmentStts == null ? null : mFragmentStts.getPages();
	}

	private  Node nextPage;
	private  Node prePage;

	private  int index;

	private  Page curPage;


	// 该节点拥有的fragment统计信息
	private  FragmentStatistics mFragmentStts;

	public Node() {
		mFragmentStts = new FragmentStatistics(this);
	}


	public Page getCurPage() {
		return curPage;
	}

	public FragmentStatistics getFragmentStts() {
		return mFragmentStts;
	}

	public int getIndex() {
		return index;
	}

	public Node getNextPage() {
		return nextPage;
	}

	public Node getPrePage() {
		return prePage;
	}

	public boolean hasNex() {
		return nextPage != null;
	}

	public boolean hasPre() {
		return prePage != null;
	}

	public void setCurPage(Page curPage) {
		this.curPage = curPage;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	public void setNextPage(Node nextPage) {
		this.nextPage = nextPage;
	}

	public void setPrePage(Node prePage) {
		this.prePage = prePage;
	}


}
