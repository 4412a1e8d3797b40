/*
 * Describes one promotion event record and fetches lists of them from the promotion service,
 * either one page at a time filtered by status or by a date range. Both queries pass
 * RuntimeEnvironment.PROMOTION_URL and PROMOTION_KEY to makeWork together with the call-specific
 * parameters. The work is then handed to execute, which is told whether a callback was supplied.
 */
package com.sybenex.sdk.community.board.api;

import com.sybenex.sdk.community.board.api.ne.Api;
import com.sybenex.sdk.community.board.ne.api.NeWork;
import com.sybenex.sdk.community.board.utils.CalendarUtil;

import java.net.URLEncoder;
import java.util.Date;

public class Nc2Event extends Nc2Api {
    public String admin;
    public String alias;
    public String appUrl;
    public String description;
    public String detail;
    public String displayEndDate;
    public String displayStartDate;
    public String endDate;
    public String eventListImgTokenId;
    public String eventListImgUrl;
    public String eventListSmallImgTokenId;
    public String eventListSmallImgUrl;
    public String game;
    public boolean mobileDevice;
    public String mobileUrl;
    public boolean pcDevice;
    public int promotionId;
    public boolean publish;
    public String registerDate;
    public String snsImgUrl;
    public String startDate;
    public String status;
    public String title;
    public String type;
    public String url;

    /**
     * Pairs one page of events with the pager that describes where that page sits among all
     * results.
     */
    public static class EventList {
        public Nc2Event[] data;
        public PromotionPager pager;
    }

    public static class PromotionPager {
        public int current;
        public int end;
        public int last;
        public int start;
        public int totalCount;
    }

    public String toString() {
        return "Nc2Event{promotionId=" + this.promotionId + ", game='" + this.game + "', title='" + this.title + "', description='" + this.description + "', detail='" + this.detail + "', eventListImgUrl='" + this.eventListImgUrl + "', eventListImgTokenId='" + this.eventListImgTokenId + "', eventListSmallImgUrl='" + this.eventListSmallImgUrl + "', eventListSmallImgTokenId='" + this.eventListSmallImgTokenId + "', startDate='" + this.startDate + "', endDate='" + this.endDate + "', displayStartDate='" + this.displayStartDate + "', displayEndDate='" + this.displayEndDate + "', type='" + this.type + "', alias='" + this.alias + "', url='" + this.url + "', appUrl='" + this.appUrl + "', mobileUrl='" + this.mobileUrl + "', snsImgUrl='" + this.snsImgUrl + "', pcDevice=" + this.pcDevice + ", mobileDevice=" + this.mobileDevice + ", admin='" + this.admin + "', publish=" + this.publish + ", status='" + this.status + "'}";
    }

    public static Nc2ApiResponse<Nc2Event[]> getAll(String status, int page) {
        // Overload without a callback; null is passed through, so execute is told no callback
        // exists.
        return getAll( status, page, null );
    }

    public static Nc2ApiResponse<Nc2Event[]> getAll(String status, int page, Nc2ApiCallback<Nc2Event[]> callback) {
        // The page size is fixed at 20 and callers cannot change it. page and status are sent as
        // given, with no range or null check.
        NeWork work = makeWork(Api.PromotionAll, callback,
                "url", RuntimeEnvironment.PROMOTION_URL,
                "page", page ,
                "game", RuntimeEnvironment.PROMOTION_KEY,
                "status", status,
                "pageSize", 20 );
        return execute( work, callback != null );
    }

    public static Nc2ApiResponse<Nc2Event[]> getAll(Date startDate, Date endDate, Nc2ApiCallback<Nc2Event[]> callback) {
        // Each date is formatted by CalendarUtil and then URL-encoded with the single-argument
        // URLEncoder.encode, which uses the platform default charset. A null date is passed
        // straight to the formatter.
        NeWork work = makeWork(Api.PromotionAllByRange, callback,
                "url", RuntimeEnvironment.PROMOTION_URL,
                "game", RuntimeEnvironment.PROMOTION_KEY,
                "startDate", URLEncoder.encode(CalendarUtil.getCalendarEventInputDisplayedTime(startDate)),
                "endDate", URLEncoder.encode(CalendarUtil.getCalendarEventInputDisplayedTime(endDate)) );
        return execute( work, callback != null );
    }
}
