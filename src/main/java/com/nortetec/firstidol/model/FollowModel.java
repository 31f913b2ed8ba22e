/*
 * Has the same fields with the same types as FansModel but is a separate class, so a change to one
 * does not reach the other.
 */
package com.nortetec.firstidol.model;

public class FollowModel {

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
