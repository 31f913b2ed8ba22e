package com.nortetec.firstidol.model;

/** A live of one user, as the live API lists it. IsLive: "0" over (review), "1" on now; LiveStartTime in ms. */
public class MyzhiboModel {
    private long Id;
    private String LiveThumbnail;
    private String IsLive;
    private String LiveStartTime;
    private String LiveTitle;
    private String RecordCount;

    public long getId() {
        return Id;
    }

    public String getLiveThumbnail() {
        return LiveThumbnail;
    }

    public String getIsLive() {
        return IsLive;
    }

    public String getLiveStartTime() {
        return LiveStartTime;
    }

    public String getLiveTitle() {
        return LiveTitle;
    }

    public String getRecordCount() {
        return RecordCount;
    }
}
