/*
 * Shows a full-screen ad by placing a full-size banner view over a given ViewGroup. init builds
 * that banner, wires its close button to this object and installs the load callbacks m and n.
 * show(ViewGroup) first checks eligibility: ad data present, minimum interval since the last
 * recorded show, and load timeout. It then attaches the banner, starts a one-second timer thread
 * and saves the show time under "sysdata". The timer and the failure paths post messages to a
 * Handler, which calls FullAdListener on the Handler's thread. Flags reset by init make dismiss
 * and ready fire at most once. release stops the timer and drops the banner and data.
 */
package com.quabevik.main;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;

/**
 * 全屏广告对象
 * 
 *主要处理全屏广告的逻辑，对QuabevikBannerAd进行封装， 
 */
public class QuabevikFullAd implements View.OnClickListener, Runnable {
	/**
	 * Key under "sysdata" holding the last show time as a millisecond string. show(ViewGroup)
	 * writes it and the eligibility check reads it.
	 */
	private static final String FullShowLastTimeFile = "fslast";
	private Context mContext;
	/**
	 * Ad data used by show(ViewGroup). A null value makes the eligibility check report a failure.
	 */
	protected Object mObject;
	QuabevikBannerAd mQuabevikBannerAd;
	FullAdListener listener;// 广告状态回调接口，可以为null
	com.quabevik.d.l mLog;
	/**
	 * Seconds the ad stays up before the timer dismisses it. Clicks count only while the tick is
	 * at or below this value.
	 */
	int mIntval;
	final int HanderWhat_onShowFullAd = 0;
	final int HanderWhat_onDismissFullAd = 1;
	final int HanderWhat_onClickFullAd = 2;
	final int HanderWhat_onReadyFullAd = 3;
	final int HanderWhat_onFailedFullAd = 4;
	/**
	 * One-shot guards for the dismiss and ready callbacks, reset by each init.
	 */
	boolean isOnDismissFullAd = false;
	boolean isOnReadyFullAd = false;

	Handler hander = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (null != listener) {
				switch (msg.what) {
				case HanderWhat_onShowFullAd:
					listener.onShowFullAd();
					break;
				case HanderWhat_onDismissFullAd:
					if (null != mQuabevikBannerAd) {
						// run() sends tick n at once and then every second, so n - 1 seconds have
						// been shown; with the default mIntval of 2, tick 3 dismisses. A failure
						// sets arg1 = 10000 with mIntval 0, so it always passes.
						if (msg.arg1 > mIntval) {
							if (!isOnDismissFullAd) {
								isOnDismissFullAd = true;
								flag = false;
								listener.onDismissFullAd();
								release();
							}
						}
					}
					break;
				case HanderWhat_onClickFullAd:
					// Clicks after the display window are ignored. For example, with mIntval 2, a
					// click at tick 3 does nothing.
					if (msg.arg1 <= mIntval) {
						if (listener.onClickFullAd((String) msg.obj)) {
							flag = false;
							release();
						}
					}
					break;
				case HanderWhat_onReadyFullAd:
					if (!isOnReadyFullAd) {
						isOnReadyFullAd = true;
						listener.onReadyFullAd();
					}
					break;
				case HanderWhat_onFailedFullAd:
					listener.onFailedFullAd(msg.arg1);
					break;

				default:
					break;
				}
			}
		}
	};

	/**
	 * Loop condition shared between the timer thread and the UI thread. It is volatile so the
	 * timer sees when release clears it.
	 */
	private volatile boolean flag = false;
	private int time = 0;
	private Thread mThread;

	/**
	 * 初始化方法
	 * 
	 * @param context
	 *            上下文
	 * @param cid
	 *            渠道编号
	 */
	private void init(Context context, String cid) {
		init(context, cid, false);
	}

	/**
	 * 初始化方法的实现
	 * 
	 * @param context
	 *            上下文
	 * @param cid
	 *            渠道编号
	 * @param isAdTimeout
	 *            是否超时
	 */
	private void init(final Context context, final String cid,
			final boolean isAdTimeout) {
		// Resets every per-show state so a re-init behaves like a new object.
		isOnDismissFullAd = false;
		isOnReadyFullAd = false;

		time = 0;
		flag = false;

		mContext = context;
		mLog = new com.quabevik.d.l(context, cid);
		mQuabevikBannerAd = new QuabevikBannerAd(context, cid,
				ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT, true);
		mQuabevikBannerAd.mCloseButtonOnClickListener = this;
		final long startTime = System.currentTimeMillis();
		// The load callback gets the init time and timeout flag together with this object.
		mQuabevikBannerAd.setLoadOverCallback(new m(this, context, startTime, isAdTimeout));

		mQuabevikBannerAd.setFullAdCallbackBannerView(new n(this));
	}

	/**
	 * 构造函数
	 * 
	 * @param context
	 *            上下文
	 * @param cid
	 *            渠道编号
	 */
	public QuabevikFullAd(Context context, String cid) {
		init(context, cid);
	}

	/**
	 * 清理变量
	 * 
	 */
	private void clean() {
		time = 0;
		flag = false;
		mThread = null;
	}

	/**
	 * 注册回调监听接口
	 * 
	 * @param listener
	 *            要广告状态回调接口
	 */
	public void setFullAdListener(FullAdListener listener) {
		this.listener = listener;
	}

	/**
	 * 加入此View到对应的ViewGroup，并开始计时
	 * 
	 * @param adData
	 *            数据源
	 * @param vg
	 *            加入的ViewGroup
	 */
	private void addView(Context context, Object adData, ViewGroup vg) {
		// A non-positive interval from the data falls back to 2 seconds.
		mIntval = ((com.quabevik.b.a) adData).k();
		if (mIntval <= 0) {
			mIntval = 2;
		}

		mQuabevikBannerAd.setBackgroundColor(((com.quabevik.b.a) adData).e());
		try {

			vg.addView(mQuabevikBannerAd,
					new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
							ViewGroup.LayoutParams.FILL_PARENT));
			// flag must be true before start, or run's loop would exit at once.
			flag = true;
			mThread = null;
			mThread = new Thread(this);
			mThread.start();

			mQuabevikBannerAd.putLogToShowTimeHashMap(mQuabevikBannerAd
					.getFullBanner(), true);

			if (null != listener) {
				Message m = new Message();
				m.what = HanderWhat_onShowFullAd;
				hander.sendMessage(m);
			}
		} catch (Exception e) {
		}
	}

	public static final int FAILED_TYPE_200 = 200;// timeout
	public static final int FAILED_TYPE_201 = 201;// show times
	public static final int FAILED_TYPE_202 = 202;// user no load
	public static final int FAILED_TYPE_203 = 203;// no preload

	/**
	 * Queues the failure first and then a forced dismiss, so onFailedFullAd always arrives before
	 * onDismissFullAd. Without a listener, nothing is sent.
	 */
	private void sendOnFailedMessage(int type) {
		if (null != listener) {
			Message m = new Message();
			m.what = HanderWhat_onFailedFullAd;
			m.arg1 = type;
			hander.sendMessage(m);

			m = new Message();
			m.what = HanderWhat_onDismissFullAd;
			m.arg1 = 10000;
			mIntval = 0;
			hander.sendMessage(m);
		}
	}

	/**
	 * 是否拥有可以加入的资格
	 * 
	 * @param object
	 *            数据源
	 * @return true就可以show，false不可以
	 */
	final boolean show(Context context, long startTime, Object object,
			boolean isUser) {
		// Stores the object even when it is null, so a later show(ViewGroup) sees the same state.
		mObject = object;
		if (null == object) {
			if (null != listener) {
				if (isUser) {
					sendOnFailedMessage(FAILED_TYPE_202);
				} else {
					sendOnFailedMessage(FAILED_TYPE_203);
				}
			}
			return false;
		} else {
			long lastTimeLong = com.quabevik.d.p.b(com.quabevik.d.n.a()
					.a("sysdata", FullShowLastTimeFile));
			com.quabevik.b.d solution = ((com.quabevik.b.a) object).l(0);
			// The interval solution.a() is in seconds. For example, 60 means at least 60000 ms must pass
			// since the last recorded show.
			long sinceLastShow = System.currentTimeMillis() - lastTimeLong;
			mLog.a("quabevikFull difftime=" + sinceLastShow + ",solution showintval="
					+ solution.a() * 1000);
			if (sinceLastShow >= solution.a() * 1000) {
				// The ad must be shown within h() plus 5000 ms of startTime. For example, with h()
				// = 3000, the limit is 8000 ms.
				if ((System.currentTimeMillis() - startTime) < (((com.quabevik.b.a) object)
						.h() + 5000)) {
					return true;
				} else {
					com.quabevik.d.p.a("QuabevikFullAd timeout");

					sendOnFailedMessage(FAILED_TYPE_200);
				}
			} else {
				sendOnFailedMessage(FAILED_TYPE_201);
			}
			return false;
		}
	}

	/**
	 * 线程，在IsShow为true的情况下，进行计时
	 */
	public void run() {
		while (flag) {
			try {
				// Ticks count only while the banner is visible, so hidden time does not use up the
				// display window.
				if (mQuabevikBannerAd.isShown()) {
					time++;
					Message m = new Message();
					m.what = HanderWhat_onDismissFullAd;
					m.arg1 = time;
					hander.sendMessage(m);
				}
				System.out.println("mQuabevikBannerAd.isShown()="
						+ mQuabevikBannerAd.isShown() + ",time=" + time
						+ ",intval=" + mIntval);
				// An exception, such as a banner dropped by release, is swallowed and the loop
				// checks flag again.
				Thread.sleep(1000);
			} catch (Exception e) {
			}
		}
		mThread = null;
	}

	/**
	 * 显示全屏广告
	 * 
	 * @param vg
	 *            广告显示在哪里
	 */
	public boolean show(ViewGroup vg) {

		boolean isShow = false;

		long startTime = System.currentTimeMillis();
		if (show(mContext, startTime, mObject, false)) {
			addView(mContext, mObject, vg);

			// Saved only after a successful attach, so a failed check does not restart the
			// interval.
			com.quabevik.d.n.a().b("sysdata", FullShowLastTimeFile,
					System.currentTimeMillis() + "");

			isShow = true;

		}

		return isShow;
	}

	/**
	 * 立即关闭广告
	 */
	synchronized void dismiss() {
		if (null != listener) {
			listener.onDismissFullAd();
		}

		release();
	}

	/*
	 * 关闭广告回调
	 */
	public void onClick(View v) {
		// Only the banner's close button dismisses the ad. Other views that share this listener
		// are ignored.
		if (v == mQuabevikBannerAd.mCloseButton) {
			dismiss();
		}
	}

	/*
	 * 广告相关资源释放
	 */
	public synchronized void release() {
		try {
			// clean clears flag, so the timer thread leaves its loop after its current sleep.
			clean();
			// Dropping the banner makes pending dismiss ticks no-ops; dropping the data makes a
			// later show report that no ad is loaded.
			mQuabevikBannerAd = null;
			mObject = null;
			System.gc();
		} catch (Exception e) {
		}
	}
}
