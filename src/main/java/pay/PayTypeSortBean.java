/*
 * Parses a JSON configuration of payment types into beans sorted by their numeric order. The
 * four-argument parseJson picks the "miguModule" object when tag is 0, after copying three entries
 * of "thirdModule" into it, and picks "thirdModule" otherwise. It builds one bean per key through
 * the JSON constructor, keeps the available beans not named by the two excluded types, and sorts
 * them with compareTo. As a side effect it replaces the static discountList with every key's
 * discount. The one-argument parseJson reads only two flags of the "phonepay" entry.
 */
package pay;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public final class PayTypeSortBean implements Comparable {
    /**
     * Shared by all callers. Each call of the four-argument parseJson replaces it with a new map,
     * so it holds the discounts of the latest parse only.
     */
    public static Map<String, String> discountList;
    private boolean isUnionPay;
    private boolean isOneKeyPay;
    private String name;
    private boolean isaVa;
    private int order;
    private String discount;

    public PayTypeSortBean() {
    }

    /**
     * json must hold an object with boolean "isaVa" and integer "order". A missing or mistyped
     * value makes JSONException escape unchecked through sneakyThrow. A missing "discount" becomes
     * "1".
     */
    public PayTypeSortBean(String str, String json) {
        try {
            this.name = str;
            JSONObject jSONObject = new JSONObject(json);
            this.isaVa = jSONObject.getBoolean("isaVa");
            this.order = jSONObject.getInt("order");
            this.discount = jSONObject.optString("discount", "1");
        } catch (Throwable th) {
            throw sneakyThrow(th);
        }
    }

    public static List<PayTypeSortBean> parseJson(String json, String huafeiType, String miguType) {
        // Delegates with tag 0, the branch that merges the third-party entries into "miguModule".
        return parseJson(json, huafeiType, miguType, 0);
    }

    // With tag 0 the third-party pay types are merged into the migu module, ordered after it
    public static List<PayTypeSortBean> parseJson(String json, String huafeiType, String miguType, int tag) {
        try {
            Logger.debug("huafei:" + huafeiType);
            Logger.debug("migu:" + miguType);
            JSONObject root = new JSONObject(json);
            JSONObject module;
            // In the tag 0 branch, "miguModule", "thirdModule" and the three nested entries must
            // all exist, or getString and getJSONObject throw before any bean is built.
            if (tag == 0) {
                Logger.debug("miguModule", root.getString("miguModule"));
                Logger.debug("thirdModule", root.getString("thirdModule"));
                module = root.getJSONObject("miguModule");
                JSONObject alipay = root.getJSONObject("thirdModule").getJSONObject("alipay");
                JSONObject wechatpay = root.getJSONObject("thirdModule").getJSONObject("wechatpay");
                JSONObject cmpay = root.getJSONObject("thirdModule").getJSONObject("cmpay");
                // Each copied entry's order goes up by 2. For example, an entry with order 1 sorts
                // as 3.
                alipay.put("order", alipay.getInt("order") + 2);
                wechatpay.put("order", wechatpay.getInt("order") + 2);
                cmpay.put("order", cmpay.getInt("order") + 2);
                // The three entries are stored as JSON text under their own keys, in the parsed
                // object only. The input string is not changed.
                module.put("alipay", alipay.toString().replaceAll("", ""));
                module.put("wechatpay", wechatpay.toString());
                module.put("cmpay", cmpay.toString());
            } else {
                module = root.getJSONObject("thirdModule");
            }
            Logger.debug("jsonModule", module.toString());
            Iterator<String> keys = module.keys();
            List<PayTypeSortBean> sortedList = new ArrayList<>();
            // The map is replaced before the loop, so a parse that fails partway leaves
            // discountList with only the keys read so far.
            discountList = new HashMap<>();
            String key;
            PayTypeSortBean payTypeSortBean;
            // JSONObject key order is not something to rely on, so the list order comes only from
            // the sort below.
            while (keys.hasNext()) {
                key = keys.next();
                payTypeSortBean = new PayTypeSortBean(key, module.getString(key));
                if (payTypeSortBean.isaVa) {
                    // Types named by huafeiType or miguType are left out even when available, so both must
                    // be non-null.
                    if (!(huafeiType.equals(payTypeSortBean.getName()) || miguType.equals(payTypeSortBean.getName()))) {
                        sortedList.add(payTypeSortBean);
                    }
                }
                // Every key gets its discount recorded, even types that are unavailable or
                // excluded from the list.
                discountList.put(key, payTypeSortBean.discount);
            }
            // Sorts in ascending order of the order value. Collections.sort is stable, so beans
            // with equal order keep their iteration order.
            Collections.sort(sortedList);
            Logger.debug("排序结果", sortedList.toString());
            return sortedList;
        } catch (Throwable th) {
            throw sneakyThrow(th);
        }
    }

    public static PayTypeSortBean parseJson(String str) {
        // Returns null when the JSON is malformed or lacks "miguModule", "phonepay", "oneKeyPay"
        // or "unionPay". Only JSONException is caught.
        PayTypeSortBean payTypeSortBean = null;
        try {
            JSONObject phonepay = new JSONObject(str).getJSONObject("miguModule").getJSONObject("phonepay");
            Logger.debug("phonepay is", phonepay.toString());
            payTypeSortBean = new PayTypeSortBean();
            payTypeSortBean.setOneKeyPay(phonepay.getBoolean("oneKeyPay"));
            payTypeSortBean.setUnionPay(phonepay.getBoolean("unionPay"));
        } catch (JSONException e) {
            Logger.error("json error info is " + e.getMessage());
        }
        return payTypeSortBean;
    }

    @Override
    public final int compareTo(Object obj) {
        // Compares only the order values. For example, this.order 2 against 5 gives -1, so the
        // lower order sorts first.
        int i = ((PayTypeSortBean) obj).order;
        if (i == this.order) {
            return 0;
        } else {
            return i < this.order ? 1 : -1;
        }
    }

    public final String getDiscount() {
        return this.discount;
    }

    public final String getName() {
        return this.name;
    }

    public final int getOrder() {
        return this.order;
    }

    public final boolean isOneKeyPay() {
        return this.isOneKeyPay;
    }

    public final boolean isUnionPay() {
        return this.isUnionPay;
    }

    public final boolean isaVa() {
        return this.isaVa;
    }

    public final void setDiscount(String str) {
        this.discount = str;
    }

    public final void setIsaVa(boolean z) {
        this.isaVa = z;
    }

    public final void setName(String str) {
        this.name = str;
    }

    public final void setOneKeyPay(boolean z) {
        this.isOneKeyPay = z;
    }

    public final void setUnionPay(boolean z) {
        this.isUnionPay = z;
    }

    @Override
    public final String toString() {
        return "PayTypeSortBean{name='" + this.name + '\'' + ", isaVa=" + this.isaVa + ", order=" + this.order
                + ", discount=" + this.discount + '}';
    }

    // Rethrows checked exceptions such as JSONException without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so the original throwable is thrown unchanged. The
        // RuntimeException return type exists only so callers can write throw sneakyThrow(th) and
        // satisfy the compiler.
        throw (T) thrown;
    }
}
