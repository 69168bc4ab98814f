/*
 * Keeps one shared, doubly linked chain of nodes, one per activity entry, each with its own
 * fragment statistics. onPageEnter closes the current page, stamps its jump time and appends a new
 * node, and onPageExit records the end time. buildPageLink walks the chain from the root into a
 * JSON array, using fragment pages in place of the activity page where any fragment has finished.
 * During later entries the link is written to shared preferences on a background thread.
 * reportAndReset passes it to the data cache under code 303 and clears the chain.
 */
package com.zendarel.uem.statistics.page;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;

import com.zendarel.uem.comm.UemManager;
import com.zendarel.uem.storage.DataCache;
import com.zendarel.uem.util.SettingsStore;
import com.zendarel.uem.statistics.page.bean.Node;
import com.zendarel.uem.statistics.page.bean.Page;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Page跟踪类
 */
public final class PageTracker {

	/**
	 * Opened under the name "uem_page" by getInstance or saveLinkAsync; the last background save
	 * sits under "page_link".
	 */
	SharedPreferences prefs;

	/**
	 * SP 缓存保存的时间
	 */
	long lastSaveTime = 0;

	/**
	 * Created on first use by getInstance with no locking.
	 */
	private static PageTracker instance;

	private String screenResolution = SettingsStore.getInstance(this.context).getString("screen_rp", null); // 屏幕分辨率

	private Context context;

	// 界面节点，动态维护Activity的进出，及访问顺序
	private Node currentNode;
	private Node rootNode;

	/**
	 * Page of currentNode; an end time above 100 means it is already closed.
	 */
	private Page currentPage;


	public final void finishCurrentPage() {
		// End times of 100 or less count as unset, so a page keeps the first end time it gets.
		if (currentPage != null && currentPage.getEndTime() > 100) {

			// 已经有结束 时间了，就不设置了，当前Page，不设置
			return;

		} else if (currentPage != null) {

			currentPage.setEndTime(System.currentTimeMillis());
		}
	}

	public final void onPageExit(Activity act) {

		// Lifecycle events are ignored unless UemManager reports started.
		if (!UemManager.getInstance().isStarted()) return;


		if (currentPage != null && currentPage.getEndTime() > 100) {

			// 已经有结束 时间了，就不设置了，当前Page，不设置
			return;

		} else if (currentPage != null) {
			new StringBuilder("退出页面：").append(act.getClass().getName()).append("     ").append(System.currentTimeMillis());
			currentPage.setEndTime(System.currentTimeMillis());
		}


	}

	public final void onPageEnter(Activity act, String aliasName) {
		if (act == null) { return; }

		try {
			String className = act.getClass().getName();

			try {
				new StringBuilder("进入页面：").append(className).append("   ").append(aliasName).append("    ").append(System.currentTimeMillis());

				// The alias falls back to the class name and is cut to 50 characters.
				if (TextUtils.isEmpty(aliasName)) {
					aliasName = className;
				} else {
					if (aliasName.length() > 50) {
						// 别名最多50个字符
						aliasName = aliasName.substring(0, 50);
					}
				}

				Page p = new Page();

				p.setName(className);
				p.setAliasName(aliasName);
				p.setStartTime(System.currentTimeMillis());
				p.setEndTime(0);


				// The first entry after a reset makes the root node, whose index stays 0.
				if (currentNode == null) {
					//当前没有一个Page节点，创建节点


					currentNode = new Node();

					currentNode.setCurPage(p);

					currentNode.setPrePage(null);

					currentNode.setNextPage(null);

					//根节点设置
					rootNode = currentNode;

				} else {
					Node n = new Node();

					n.setCurPage(p);

					// The end time is set here only if onPageExit or finishCurrentPage has not
					// already set it.
					if (currentNode.getCurPage().getEndTime() == 0) {
						currentNode.getCurPage().setEndTime(System.currentTimeMillis());
					}

					// The old page's jump time is the new page's start; fillNextPageEnterTimes
					// copies it to unlinked fragments.
					currentNode.getCurPage().setNextPageEnterTime(p.getStartTime());

					//操作：关联的Fragments中的所有Page，跳转时间，要更改为当前的节点对应的跳转进入时间
					currentNode.getFragmentStts().fillNextPageEnterTimes();

					n.setIndex(currentNode.getIndex() + 1);

					n.setPrePage(currentNode);

					//默认下一个为null
					n.setNextPage(null);

					//下一个为n
					currentNode.setNextPage(n);

					currentNode = n;

				}

				this.currentPage = p;

			} catch (Exception e) {

			} finally {

				try {
					// The first entry only starts the clock; a later entry saves once more than 10
					// s have passed and the current index is above 1, that is, three or more
					// nodes.
					if (lastSaveTime == 0) {
						lastSaveTime = System.currentTimeMillis();

					} else if (System.currentTimeMillis() - lastSaveTime > 10000 && currentNode.getIndex() > 1) { // 超过了10s 重新保存下
						saveLinkAsync();
					}
				} catch (Exception e1) {
				}
			}

			if (TextUtils.isEmpty(screenResolution)) {
				Display d = act.getWindowManager().getDefaultDisplay();
				DisplayMetrics dm = new DisplayMetrics();
				d.getMetrics(dm);

				// 统一按长边x短边记录分辨率
				int x = dm.widthPixels;
				int y = dm.heightPixels;
				// Example: 1080 wide by 1920 high is recorded as "1920x1080", the same as in
				// landscape.
				screenResolution = x > y ? (x + "x" + y) : (y + "x" + x);

				SettingsStore.getInstance(act.getApplicationContext()).putString("screen_rp", screenResolution);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public final void onFragmentEnd(Fragment f) {
		if (!UemManager.getInstance().isStarted()) return;

		if (currentNode == null) {
			// 没有节点
			return;
		}

		// The fragment's toString value is the key, the same one onFragmentStart uses.
		currentNode.getFragmentStts().finishPage(f.toString());
	}

	public final void onFragmentStart(Fragment f, String aliasName) {
		if (!UemManager.getInstance().isStarted()) return;

		if (currentNode == null) {
			// 没有节点
			return;
		}

		currentNode.getFragmentStts().startPage(f.toString(), f.getClass().getSimpleName(), aliasName);
	}


	//构建当前页面的访问流程连接：
	final String buildPageLink() {
		String rt = "";

		// A null root makes the first getCurPage call throw, which is caught, so the result is "".
		Node nd = rootNode; //首先获取根节点，开始遍历节点列表


		try {


			JSONArray jsArr = new JSONArray();


			do {

				if (nd.getCurPage() != null) {
					// A node with finished fragments contributes only those fragment pages, not
					// its activity page.
					if (nd.isFragmentPage()) {
						//具有fragment的页面，只放入Fragments的信息

						List lisFragmentPages = nd.getFragmentPageList();

						if (lisFragmentPages != null) {
							for (int i = 0; i < lisFragmentPages.size(); i++) {

								JSONObject jn = pageToJson((Page) lisFragmentPages.get(i));
								if (jn != null) {
									jsArr.put(jn);
								}
							}
						}

					} else {

						//否则非fragment页面，都被看着Activity:当前Activity->fragment的入口，或当前Activity->当前Activity
						JSONObject jn = pageToJson(nd.getCurPage());
						if (jn != null) {
							jsArr.put(jn);
						}
					}
				}

				nd = nd.getNextPage();
			} while (nd != null);


			rt = jsArr.toString();
		} catch (Exception e) {

		}

		return rt;
	}


	private PageTracker() {

	}

	public static PageTracker getInstance(Context context) {
		if (instance == null) {
			instance = new PageTracker();

		}

		// A null context keeps the previous context.
		if (context != null) {

			instance.context = context;

		}

		if (instance.prefs == null && context != null) {

			instance.prefs = context.getSharedPreferences("uem_page", Context.MODE_PRIVATE);

		}

		return instance;
	}

	public final void onPageResume(Activity act, String aliasName) {
		// 目前规则，start保证所有的情景都一样，在resume里面，判断resume的页面是否为start对应的页面

		try {
			if (!UemManager.getInstance().isStarted()) return;

			// On API 14 and above, once a page has started, a resume of the same activity only
			// updates a non-empty alias and a different activity changes nothing; otherwise a new
			// page is entered.
			if (currentPage != null && currentPage.getStartTime() > 0 && android.os.Build.VERSION.SDK_INT >= 14) {
				//start接口中已处理
				if (currentPage.getName().equals(act.getClass().getName())) {
					//同一页面仅更新别名
					if (!TextUtils.isEmpty(aliasName)) {

						currentPage.setAliasName(aliasName);
					}
				}
			} else {
				onPageEnter(act, aliasName);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private static JSONObject pageToJson(Page p) {
		JSONObject json = null;
		try {
			json = new JSONObject();
			// Keys hold start, end, name, alias and jump time.
			json.put("PIT", p.getStartTime());
			json.put("POT", p.getEndTime());
			json.put("PN", p.getName());
			json.put("PAN", p.getAliasName());
			json.put("VPOT", p.getNextPageEnterTime());
		} catch (Exception e) {
			json = null;
		}
		return json;
	}

	/**
	 * 保存页面访问数据后，清空缓存
	 */
	public final void reportAndReset() {
		if (rootNode != null) {
			try {

				String pLink = buildPageLink();

				// Links of 10 characters or fewer are not stored; the saved copy is cleared either
				// way.
				if (pLink.length() > 10) {
					DataCache.getInstance(context).saveData(303, pLink);
				}

				clearSavedLink();
			} catch (Exception e) {
				e.getMessage();
			}
        }
        // State is reset even when there was no chain, so the next entry starts a new root.
        currentNode = null;
        rootNode = null;
        currentPage = null;
        lastSaveTime = 0;
    }



	private void clearSavedLink() {
		try {
			SharedPreferences.Editor edit = prefs.edit();
			edit.remove("page_link");
			edit.commit();
		} catch (Exception e) {
			e.getMessage();
		}
	}

	/**
	 * Moves a saved link longer than 10 trimmed characters into the data cache and removes it from
	 * preferences.
	 */
	public final void reportSavedLink() {
		if (prefs != null) {
			String link = prefs.getString("page_link", "");
			if (!TextUtils.isEmpty(link) && link.trim().length() > 10) {
				DataCache.getInstance(context).saveData(303, link);
				clearSavedLink();
			}
		}
	}

	private void saveLinkAsync() {
		if (prefs == null && context != null) {

			prefs = context.getSharedPreferences("uem_page", Context.MODE_PRIVATE);

		}

		if (prefs == null) {

			return;

		}

		// Each call starts a new SaveLinkTask thread.
		new SaveLinkTask(this).start();
	}

}
