/*
 * Holds one dynamic entry. Image size is int, ArticleId and the four UpCount fields are long, and
 * ViewCount stays a String.
 */
package com.nortetec.firstidol.model;

public class DynamicModel {
    public String Ico;
    public String Title;
    public int IcoHeight;
    public int IcoWidth;
    public long ArticleId;
    public long UpCount;
    public long UpCount2;
    public long UpCount3;
    public long UpCount4;
    public String PublishDate;
    public String VideoIco;
    public String UserId;
    public String UserNickName;
    public String ViewCount;
    public String UserAvatar;
}
