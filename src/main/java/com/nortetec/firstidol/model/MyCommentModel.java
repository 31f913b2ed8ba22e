/*
 * Holds one comment row. CommentId is a long and ArticleId an int, while every other field,
 * ParentId and IP included, is a String.
 */
package com.nortetec.firstidol.model;

public class MyCommentModel {
    public long CommentId;
    public int ArticleId;
    public String UserId;
    public String UserNickName;
    public String ToUserId;
    public String UserAvatar;
    public String Content;
    public String ParentId;
    public String Ico;
    public String VideoIco;
    public String Title;
    public String State;
    public String IP;
    public String CreateDate;
}
