/*
 * Holds one collected item in public fields. The ids and Type are ints, while the counts,
 * including the four UpCount variants, are kept as Strings.
 */
package com.nortetec.firstidol.model;

public class CollectionModel {

    public int ArticleId;
    public int ChannelId;
    public int Type;
    public String UserNickName;
    public String UserAvatar;
    public String Ico;
    public String VideoIco;
    public String Title;
    public String Content;
    public String UpCount;
    public String UpCount2;
    public String UpCount3;
    public String UpCount4;
    public String ViewCount;
    public String PublishDate;
    public String UserId;

}
