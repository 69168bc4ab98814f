/*
 * Plain holder for one page visit: class name, alias, and start, end and jump times in
 * milliseconds. The times start at 0, and callers treat small values, below 10 or 100, as unset.
 * toString lists all five fields.
 */
package com.zendarel.uem.statistics.page.bean;

/**
 * 记录Activity页面切换的详细信息，包括：进入/退出当前页面的事件，从当前页面进入的下一个页面的时间等
 */
public class Page {
	// 页面名
	private String name;

	// 页面别名
	private String aliasName;

	// 页面进入时间
	private long startTime;

	// 页面退出时间
	private long endTime;

	// 从该页面跳转到下一个页面的时间
	private long nextPageEnterTime;


	public String getAliasName() {
		return aliasName;
	}

	public long getEndTime() {
		return endTime;
	}

	public String getName() {
		return name;
	}

	public long getNextPageEnterTime() {
		return nextPageEnterTime;
	}

	public long getStartTime() {
		return startTime;
	}

	public void setAliasName(String aliasName) {
		this.aliasName = aliasName;
	}

	public void setEndTime(long endTime) {
		this.endTime = endTime;
	}

	public void setName(String name) {
		this.name = name;
	}


	/**
	 * Holds the start time of the page entered next; it stays 0 until a later page or fragment
	 * links to it.
	 */
	public void setNextPageEnterTime(long nextPageEnterTime) {
		this.nextPageEnterTime = nextPageEnterTime;
	}


	public void setStartTime(long startTime) {
		this.startTime = startTime;
	}


	@Override
	public String toString() {
		return "Page{" +
				"name='" + name + '\'' +
				", aliasName='" + aliasName + '\'' +
				", startTime=" + startTime +
				", endTime=" + endTime +
				", nextPageEnterTime=" + nextPageEnterTime +

				'}';
	}
}
