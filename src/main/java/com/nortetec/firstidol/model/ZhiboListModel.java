/*
 * Holds one live that is now on, as read-only fields exposed by getters. PersonalZhiboActivity
 * reads Id and PlayUrl from it when a live is tapped.
 */
package com.nortetec.firstidol.model;

/** A live now on, as the live API lists it, with its host. */
public class ZhiboListModel {
    /**
     * This id is sent as the "LiveId" extra when the live is opened.
     */
    private long Id;
    private long UserId;
    private String LiveThumbnail;
    private String LiveTitle;
    private String LiveUserName;
    private String RecordCount;
    /**
     * This address is passed to the player as the "videoPath" extra.
     */
    private String PlayUrl;

    public long getId() {
        return Id;
    }

    public long getUserId() {
        return UserId;
    }

    public String getLiveThumbnail() {
        return LiveThumbnail;
    }

    public String getLiveTitle() {
        return LiveTitle;
    }

    public String getLiveUserName() {
        return LiveUserName;
    }

    public String getRecordCount() {
        return RecordCount;
    }

    public String getPlayUrl() {
        return PlayUrl;
    }
}
