package com.nortetec.firstidol.model;

/** A chat line of a live. */
public class SquareLiveChat {
    private String UserNickName;
    private String ChatContent;

    public String getUserNickName() {
        return UserNickName;
    }

    public String getChatContent() {
        return ChatContent;
    }
}
