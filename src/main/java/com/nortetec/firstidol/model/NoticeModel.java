/*
 * Holds one notice. Type, ChannelId and ModelType are ints, RefId is a long and the rest are
 * Strings, so a numeric field never assigned reads as 0 rather than null.
 */
package com.nortetec.firstidol.model;

public class NoticeModel {

    public String Id;
    public int Type;
    public String Message;
    public String FromUserId;
    public String FromUserAvatar;
    public String FromUserNickName;
    public long RefId;
    //星主id
    public String StarId;
    public int ChannelId;
    public String ActName;
    public String ActId;
    public int ModelType;
    public String UserId;
    public String ToUserId;
    public String Ico;
    public String IcoWidth;
    public String IcoHeight;
    public String CreateDate;
    public String ModifyDate;
    public String PublishDate;

}
