/*
 * Base for pager pages. The constructor stores context and passId, then immediately calls
 * createView and keeps the result in view, so a subclass's createView runs before the subclass
 * constructor body and its field initializers. loadData is invoked separately, afterwards.
 */
package pay;

import android.content.Context;
import android.view.View;

public abstract class BasePager {

  public Context context;
  public View view;
  public String passId;

  public BasePager(Context context, String passId) {
    this.context = context;
    try {
      this.passId = passId;
    } catch (Exception e) {
      LogUtil.w("BasePager", "encrypt passid error");
      LogUtil.e("BasePager", e.getLocalizedMessage(), e);
    }
    this.view = createView();
  }

  /**
   * 绘制view
   *
   * @return View
   */
  public abstract View createView();


  /**
   * 加载数据
   *
   */
  public abstract void loadData(String json);
}
