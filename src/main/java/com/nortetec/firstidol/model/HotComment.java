package com.nortetec.firstidol.model;

/** A comment shown under a star's article (StarIndexModel.HotComments). */
public class HotComment {
    public long CommentId;
    public long ArticleId;
    public long UserId;
    public String UserNickName;
    public String UserAvatar;
    public String Content;
    public String CreateDate;
    public long CommentUpCount;
}
