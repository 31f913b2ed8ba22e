package com.nortetec.firstidol.model;

/** The logged-in user, as login returns it; Token goes with every call. */
public class UserModel {
    public long UserId;
    public String NickName;
    public String Avatar;
    public String Tel;
    public String Token;
}
