/*
 * Mutable bean for one activity: a status, begin and end times, a name, image and link URLs, and a
 * count, all reached through plain getters and setters. The setters store values without checks,
 * so the caller must keep beginTime and endTime consistent.
 */
package com.sybenex.community.data;

public class ActivityEntry {
    private int status;
    private long endTime;
    private long beginTime;

    /**
     * These strings start as null, and the numeric fields start at zero, until a setter runs.
     */
    private String imageUrl;
    private String name;
    private String linkUrl;

    private int count;

    public int getStatus() {
        return status;
    }

    public long getEndTime() {
        return endTime;
    }

    public long getBeginTime() {
        return beginTime;
    }

    public int getCount() {
        return count;
    }

    public String getName() {
        return name;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setBeginTime(long beginTime) {
        this.beginTime = beginTime;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }
}
