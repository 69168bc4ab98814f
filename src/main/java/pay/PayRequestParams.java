/*
 * Serializable holder for the parameters of a purchase request: token, company and transaction
 * ids, product, count and price values, coupon data, return URL, extension values and flags. The
 * long constructor fills most of the fields, and the setters cover the rest. getProductID is the
 * only derived value: it turns the first three characters of bizEXT into a query parameter.
 */
package pay;

import android.text.TextUtils;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the derived default changes whenever the fields change.
 */
public final class PayRequestParams implements Serializable {

    private String bizEXT;
    private String companyID;
    private String count;
    private String couponActivityId;
    private String couponNum;
    private String digestAlg;
    private String idEXT;
    private String isMarketing;
    /**
     * Neither constructor sets isPhonePayNeeded; it stays null until setIsPhonePayNeeded is
     * called.
     */
    private String isPhonePayNeeded;
    private String priceInfo;
    private String producatInfo;
    /**
     * realPrice is also set only through its setter.
     */
    private String realPrice;
    private String returnUrl;
    private String token;
    private String totalPrice;
    private String transactionId;

    public PayRequestParams() {
    }

    // The first argument is not used
    public PayRequestParams(String cpPayUrl, String token, String companyID, String transactionId, String producatInfo, String count, String totalPrice, String priceInfo, String couponActivityId, String couponNum, String returnUrl, String bizEXT, String idEXT, String digestAlg, String isMarketing) {
        // Fourteen of the fifteen arguments are copied one to one into their same-named fields.
        // All are Strings, so the positional order must be followed exactly.
        this.token = token;
        this.companyID = companyID;
        this.transactionId = transactionId;
        this.producatInfo = producatInfo;
        this.count = count;
        this.totalPrice = totalPrice;
        this.priceInfo = priceInfo;
        this.couponActivityId = couponActivityId;
        this.couponNum = couponNum;
        this.returnUrl = returnUrl;
        this.bizEXT = bizEXT;
        this.idEXT = idEXT;
        this.digestAlg = digestAlg;
        this.isMarketing = isMarketing;
    }

    public final String getBizEXT() {
        return this.bizEXT;
    }

    public final String getCompanyID() {
        return this.companyID;
    }

    public final String getCount() {
        return this.count;
    }

    public final String getCouponActivityId() {
        return this.couponActivityId;
    }

    public final String getCouponNum() {
        return this.couponNum;
    }

    public final String getDigestAlg() {
        return this.digestAlg;
    }

    public final String getIdEXT() {
        return this.idEXT;
    }

    public final String getIsMarketing() {
        return this.isMarketing;
    }

    public final String getIsPhonePayNeeded() {
        return this.isPhonePayNeeded;
    }

    public final String getPriceInfo() {
        return this.priceInfo;
    }

    public final String getProducatInfo() {
        return this.producatInfo;
    }

    // Query parameter built from the first three characters of bizEXT
    public final String getProductID() {
        // A null, empty or shorter-than-three bizEXT yields "", so the caller can always
        // concatenate the result. For example, "AB" gives "", and "XYZ9" gives "&productID=XYZ".
        if (TextUtils.isEmpty(this.bizEXT) || this.bizEXT.length() < 3) {
            return "";
        }
        // The leading '&' means the piece is meant to follow an existing query parameter. The
        // three characters are inserted without URL encoding.
        return "&productID=" + this.bizEXT.substring(0, 3);
    }

    public final String getRealPrice() {
        return this.realPrice;
    }

    public final String getReturnUrl() {
        return this.returnUrl;
    }

    public final String getToken() {
        return this.token;
    }

    public final String getTotalPrice() {
        return this.totalPrice;
    }

    public final String getTransactionId() {
        return this.transactionId;
    }

    public final void setBizEXT(String str) {
        this.bizEXT = str;
    }

    public final void setCompanyID(String str) {
        this.companyID = str;
    }

    public final void setCount(String str) {
        this.count = str;
    }

    public final void setCouponActivityId(String str) {
        this.couponActivityId = str;
    }

    public final void setCouponNum(String str) {
        this.couponNum = str;
    }

    public final void setDigestAlg(String str) {
        this.digestAlg = str;
    }

    public final void setIdEXT(String str) {
        this.idEXT = str;
    }

    public final void setIsMarketing(String str) {
        this.isMarketing = str;
    }

    public final void setIsPhonePayNeeded(String str) {
        this.isPhonePayNeeded = str;
    }

    public final void setPriceInfo(String str) {
        this.priceInfo = str;
    }

    public final void setProducatInfo(String str) {
        this.producatInfo = str;
    }

    public final void setRealPrice(String str) {
        this.realPrice = str;
    }

    public final void setReturnUrl(String str) {
        this.returnUrl = str;
    }

    public final void setToken(String str) {
        this.token = str;
    }

    public final void setTotalPrice(String str) {
        this.totalPrice = str;
    }

    public final void setTransactionId(String str) {
        this.transactionId = str;
    }

    @Override
    public final String toString() {
        // Each value is wrapped in single quotes. isPhonePayNeeded is included but realPrice is
        // left out.
        return "PayRequestParams{token='" + this.token + '\'' + ", companyID='" + this.companyID + '\''
                + ", transactionId='" + this.transactionId + '\'' + ", producatInfo='" + this.producatInfo + '\''
                + ", count='" + this.count + '\'' + ", totalPrice='" + this.totalPrice + '\'' + ", priceInfo='"
                + this.priceInfo + '\'' + ", couponActivityId='" + this.couponActivityId + '\'' + ", couponNum='"
                + this.couponNum + '\'' + ", returnUrl='" + this.returnUrl + '\'' + ", bizEXT='" + this.bizEXT + '\''
                + ", idEXT='" + this.idEXT + '\'' + ", digestAlg='" + this.digestAlg + '\'' + ", isMarketing='"
                + this.isMarketing + '\'' + ", isPhonePayNeeded='" + this.isPhonePayNeeded + '\'' + '}';
    }
}
