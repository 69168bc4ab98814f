/*
 * Public-field holder for a paged gift-record reply: status, paging values, the queried time range
 * and a list of PresentDetail entries.
 */
package pay;

import java.util.List;

public class GiveRecordsResponse {

    public String code;
    public String digestAlg;
    public String has_next_page;
    public String message;
    public String page_no;
    public String page_size;
    public List<PresentDetail> PresentDetail;
    public String passid;
    public String startTime;
    public String endTime;

}
