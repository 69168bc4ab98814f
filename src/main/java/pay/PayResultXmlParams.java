/*
 * Mutable holder for the fields of a pay result: transaction and order ids, order result, code and
 * message, pay and other types, bizEXT, and two price values. The ten-argument constructor fills
 * everything except statusCode. The setters replace any value, and the getters return it
 * unchanged.
 */
package pay;

public final class PayResultXmlParams {
    private String bizEXT;
    private String code;
    private String message;
    private String orderId;
    private String orderResult;
    private String otherPrice;
    private String otherType;
    private String payType;
    /**
     * No constructor sets statusCode; it stays null until setStatusCode is called.
     */
    private String statusCode;
    private String totalPrice;
    private String transactionID;

    public PayResultXmlParams() {
    }

    /**
     * Takes ten Strings in the order transactionID, orderId, orderResult, code, message, payType,
     * otherType, bizEXT, totalPrice, otherPrice. All share one type, so a misplaced argument still
     * compiles.
     */
    public PayResultXmlParams(String transactionID, String orderId, String orderResult, String code, String message, String payType, String otherType, String bizEXT, String totalPrice, String otherPrice) {
        this.transactionID = transactionID;
        this.orderId = orderId;
        this.orderResult = orderResult;
        this.code = code;
        this.message = message;
        this.payType = payType;
        this.otherType = otherType;
        this.bizEXT = bizEXT;
        this.totalPrice = totalPrice;
        this.otherPrice = otherPrice;
    }

    public final String getBizEXT() {
        return this.bizEXT;
    }

    public final String getCode() {
        return this.code;
    }

    public final String getMessage() {
        return this.message;
    }

    public final String getOrderId() {
        return this.orderId;
    }

    public final String getOrderResult() {
        return this.orderResult;
    }

    public final String getOtherPrice() {
        return this.otherPrice;
    }

    public final String getOtherType() {
        return this.otherType;
    }

    public final String getPayType() {
        return this.payType;
    }

    public final String getStatusCode() {
        return this.statusCode;
    }

    public final String getTotalPrice() {
        return this.totalPrice;
    }

    public final String getTransactionID() {
        return this.transactionID;
    }

    public final void setBizEXT(String str) {
        this.bizEXT = str;
    }

    public final void setCode(String str) {
        this.code = str;
    }

    public final void setMessage(String str) {
        this.message = str;
    }

    public final void setOrderId(String str) {
        this.orderId = str;
    }

    public final void setOrderResult(String str) {
        this.orderResult = str;
    }

    public final void setOtherPrice(String str) {
        this.otherPrice = str;
    }

    public final void setOtherType(String str) {
        this.otherType = str;
    }

    public final void setPayType(String str) {
        this.payType = str;
    }

    public final void setStatusCode(String str) {
        this.statusCode = str;
    }

    public final void setTotalPrice(String str) {
        this.totalPrice = str;
    }

    public final void setTransactionID(String str) {
        this.transactionID = str;
    }

    @Override
    public final String toString() {
        // The label reads PayResultXMLParams, with different capitals from the class name.
        // statusCode is left out, while all ten constructor fields appear in constructor order.
        return "PayResultXMLParams [transactionID=" + this.transactionID + ", orderId=" + this.orderId
                + ", orderResult=" + this.orderResult + ", code=" + this.code + ", message=" + this.message
                + ", payType=" + this.payType + ", otherType=" + this.otherType + ", bizEXT=" + this.bizEXT
                + ", totalPrice=" + this.totalPrice + ", otherPrice=" + this.otherPrice + "]";
    }
}
