/*
 * Plain holder for one account record, with each value kept as a public String except the boolean
 * tag. It has no methods, so whatever fills or reads it sets and reads the fields directly.
 */
package pay;

public final class AccountDetail {

    public String ContentId;
    public String ContentType;
    public String bankCode;
    public String cardPrice;
    public String chargeType;
    public String chrgUnit;
    public String companyID;
    public String contentCode;
    public String count;
    public String couponActivityId;
    public String couponNum;
    public String createTime;
    public String miguPrice;
    public String operCode;
    public String orderId;
    public String orderResult;
    public String otherPrice;
    public String otherType;
    public String payType;
    public String phonePrice;
    public String priceInfo;
    public String producatInfo;
    public String reason;
    public String spCode;
    /**
     * The only field that is not a String; it starts as false, and nothing in this class sets it.
     */
    public boolean tag;
    public String timeOut;
    public String totalPrice;
    public String transactionId;

}
