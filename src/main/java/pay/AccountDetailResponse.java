/*
 * Public-field holder for a paged account-detail reply: status, paging values and a list of
 * AccountDetail records.
 */
package pay;

import java.util.List;

public class AccountDetailResponse {
    public String code;
    public String digestAlg;
    public String has_next_page;
    public String message;
    public String page_no;
    public String page_size;
    public List<AccountDetail> AccountDetail;
    public String passid;

}
