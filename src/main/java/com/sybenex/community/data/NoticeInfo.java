package com.sybenex.community.data;

/**
 * A tab's maintenance notice, as the notice bucket sends it: when it runs, for which platform,
 * whether it is shown, and its text.
 */
public class NoticeInfo {
    private int showType;
    private String platform;
    private String startDate;
    private String endDate;
    private String content;

    public int getShowType() {
        return showType;
    }

    public String getPlatform() {
        return platform;
    }

    public String getStartDate() {
        return startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public String getContent() {
        return content;
    }
}
