/*
 * Gift-record list page. createView inflates a pull-to-refresh list with scroll-to-load paging and
 * wires up an adapter and a refresh listener, then loadData fetches the first page. Each load
 * builds a GiveRecordsRequestParams, signs it with the password key, wraps it as an xml= body and
 * sends it to queryPresentRecordDevelop.do. Replies go to RecordsHandler through handler. records,
 * pendingRecords, page, ready and lastPassId are package-visible state shared with RecordsAdapter,
 * RefreshListener and RecordsHandler.
 */
package pay;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.cmcc.migupaysdk.customview.pullrefresh.FooterLoadingLayout;
import com.cmcc.migupaysdk.customview.pullrefresh.PullToRefreshListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 账单明细页
 */
public final class AccountDetailPager extends BasePager {
  PullToRefreshListView listView;

  private ListView listWidget;

  ProgressBar progressBar;

  RelativeLayout emptyLayout;

  /**
   * 记录集合
   */
  List<PresentDetail> records;

  /**
   * 待显示的集合
   */
  List<PresentDetail> pendingRecords;

  RecordsAdapter adapter;

  private GiveRecordsRequestParams request;

  /**
   * 页号
   */
  int page = 1;


  /**
   * 摘要方式
   */
  private String digestAlgorithm = "MD5";

  /**
   * 刷新类型
   */
  int pageMode = 1;

  /**
   * 最近一次加载的参数
   */
  String lastPassId;

  /**
   * 解析数据,获取信息
   */
  private Handler handler = new RecordsHandler(this);

  /**
   * 账单明细
   */
  private View rootView;

  /**
   * 是否已经初始化
   */
  boolean ready;


  /**
   * BasePager's constructor calls createView before this class's field initializers run. So
   * createView must not read page, digestAlgorithm or handler, and any field it assigns must stay
   * without an initializer, or that initializer would overwrite it afterwards.
   */
  public AccountDetailPager(Context context, String passId) {
    super(context, passId);
  }

  // 当前时间，格式yyyyMMddHHmmss
  static String currentTime() {
    return new SimpleDateFormat("yyyyMMddHHmmss").format(new Date(System.currentTimeMillis()));
  }

  @Override
  public View createView() {
    rootView = View.inflate(context,
            SdkUtils.getLayoutRes(this.context,
                    "pay_fragment_account_detail"), null);
    listView = (PullToRefreshListView) rootView.findViewById(SdkUtils.getIdRes(
            this.context, "pf_lv_account_detail"));
    progressBar = (ProgressBar) rootView.findViewById(SdkUtils.getIdRes(this.context,
            "iv_progress_bar"));
    emptyLayout = (RelativeLayout) rootView.findViewById(SdkUtils.getIdRes(this.context,
            "rl_no_data"));
    rootView.findViewById(SdkUtils.getIdRes(this.context,
            "iv_nodata_nonet"));
    rootView.findViewById(SdkUtils.getIdRes(
            this.context, "tv_nodata_nonet"));

    this.records = new ArrayList<PresentDetail>();
    this.pendingRecords = new ArrayList<PresentDetail>();

    this.listView.setPullRefreshEnabled(true);
    this.listView.setScrollLoadEnabled(true);

    // The adapter, the divider setting and the selection all go on the inner ListView returned by
    // getRefreshableView, not on the wrapper.
    this.listWidget = this.listView.getRefreshableView();
    this.listWidget.setDivider(null);
    // set custom text for last item
    FooterLoadingLayout footerLoadingLayout = (FooterLoadingLayout) this.listView
            .getFooterLoadingLayout();
    footerLoadingLayout.setNoMoreDataText("无更多赠送记录");

    this.listView.setOnRefreshListener(new RefreshListener(this));

    this.adapter = new RecordsAdapter(this);
    this.listWidget.setAdapter(this.adapter);

    return rootView;
  }

  @Override
  public void loadData(String json) {
    this.loadRecords(json, 1);
    // ready is set only after the first load has started, so that load leaves progressBar and
    // emptyLayout untouched, while later page-1 loads swap them.
    this.lastPassId = json;
    this.ready = true;
  }


  /**
   * 获取赠送记录列表
   *
   * @param json 查询起始时间
   * @param requestType 请求类型：1首页，2下一页
   */
  public void loadRecords(String json, int requestType) {

    if (requestType == 1) {
      if (this.ready) {
        // 隐藏原来的
        this.emptyLayout.setVisibility(View.GONE);
        this.progressBar.setVisibility(View.VISIBLE);
      }
      // Page-1 request: page "1", size "20", with the json value as the start time; setSelection
      // then scrolls the list back to the top.
      this.request = new GiveRecordsRequestParams(this.passId,
              "1", "20",
              json, null, this.digestAlgorithm, "0", null);
      this.listWidget.setSelection(0);

    } else if (requestType == 2) {
      // Next page: page is incremented before use, so from page 1 this sends "2" and leaves page
      // at 2. Any requestType other than 1 or 2 keeps the previous request and sends it again.
      this.request = new GiveRecordsRequestParams(
              this.passId, "" + (++this.page), "20",
              "20151201000000", null, this.digestAlgorithm, "0",
              null
      );
    }

    String url = SdkUtils.getBaseUrl(this.context) + "/query/queryPresentRecordDevelop.do";

    String
            signature =
            SdkUtils.sign(SdkUtils.buildSignString(this.request), KeyConfig.getPasswordKey());

    LogUtil.d("spend______record", url + "xml=" + SdkUtils.buildRequestXml(this.request, signature));

    // A PayException2 is only logged; nothing is sent to handler from here, so progressBar and
    // emptyLayout stay as they were.
    try {
      HttpSender.send(
              "xml=" + SdkUtils.buildRequestXml(this.request, signature),
              url, requestType, this.handler);
    } catch (PayException2 e) {
      LogUtil.e(e.getLocalizedMessage(), e);
    }
  }

}
