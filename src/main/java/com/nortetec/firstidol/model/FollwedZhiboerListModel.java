package com.nortetec.firstidol.model;

/** A host the user follows: FollowCount is how many follow the host, RecordCount how often the host went live. */
public class FollwedZhiboerListModel {
    private String UserId;
    private String NickName;
    private String Avatar;
    private String FollowCount;
    private String RecordCount;

    public String getUserId() {
        return UserId;
    }

    public String getNickName() {
        return NickName;
    }

    public String getAvatar() {
        return Avatar;
    }

    public String getFollowCount() {
        return FollowCount;
    }

    public String getRecordCount() {
        return RecordCount;
    }
}
