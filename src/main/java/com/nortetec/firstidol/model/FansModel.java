/*
 * Holds one user row: ids, names, dates and counts as Strings, and IsFollow as a boolean that
 * defaults to false.
 */
package com.nortetec.firstidol.model;

public class FansModel {

    public String Id;
    public String UserId;
    public String NickName;
    public String Avatar;
    public String FollowId;
    public String FollowDate;
    public String DynamicCount;
    public String FansCount;
    public String UserFollowCount;
    public boolean IsFollow;
    public String UserName;//用户名
}
