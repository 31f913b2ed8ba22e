/*
 * Holds one entry of an index feed as plain public fields: a header image with its height and
 * width, title and text, author details, counts, a publish date kept as text, and a list of hot
 * comments.
 */
package com.nortetec.firstidol.model;

import java.util.List;

public class StarIndexModel {
    public String Ico;
    public String Title;
    public String Content;
    public List<HotComment>HotComments;
    public long ArticleId;
    public long UpCount;
    public long UpCount1;
    public long UpCount2;
    public long UpCount3;
    public long UpCount4;
    public boolean HasStore;
    public String PublishDate;
    public long UserId;
    public String UserAvatar;
    public String UserNickName;
    public int CommentCount;
    public long ViewCount;
    /**
     * IcoHeight and IcoWidth hold the size of the image named by Ico.
     */
    public long IcoHeight;
    public long IcoWidth;
}
