/*
 * Holds one comment of an article: its ids, author, text, date and counts as the server sends
 * them, plus one flag for this reader. Each server value has a plain getter and setter and is
 * checked by nothing here. Because the class is Serializable, a whole comment can be passed
 * between screens, but the reader's flag is left out of that copy.
 */
package com.nortetec.firstidol.model;

import java.io.Serializable;

/** A comment of an article, as the article's HotComments list gives it. */
public class HotComments implements Serializable {
    /**
     * Every server value, ids and counts included, is kept as a String, so callers must parse
     * CommentUpCount or ChildCount before doing any arithmetic; a value never set stays null.
     */
    private String ArticleId;
    private String AtUserId;
    private String ChildCount;
    private String CommentIco;
    private String CommentId;
    private String CommentType;
    private String CommentUpCount;
    private String Content;
    private String CreateDate;
    private String HasUp;
    private String State;
    private String UserAvatar;
    private String UserId;
    private String UserNickName;
    /** Whether this reader liked the comment here; not part of the reply. */
    private transient boolean comment;

    public String getArticleId() { return ArticleId; }
    public void setArticleId(String articleId) { ArticleId = articleId; }
    public String getAtUserId() { return AtUserId; }
    public void setAtUserId(String atUserId) { AtUserId = atUserId; }
    public String getChildCount() { return ChildCount; }
    public void setChildCount(String childCount) { ChildCount = childCount; }
    public String getCommentIco() { return CommentIco; }
    public void setCommentIco(String commentIco) { CommentIco = commentIco; }
    public String getCommentId() { return CommentId; }
    public void setCommentId(String commentId) { CommentId = commentId; }
    public String getCommentType() { return CommentType; }
    public void setCommentType(String commentType) { CommentType = commentType; }
    public String getCommentUpCount() { return CommentUpCount; }
    public void setCommentUpCount(String commentUpCount) { CommentUpCount = commentUpCount; }
    public String getContent() { return Content; }
    public void setContent(String content) { Content = content; }
    public String getCreateDate() { return CreateDate; }
    public void setCreateDate(String createDate) { CreateDate = createDate; }
    public String getHasUp() { return HasUp; }
    public void setHasUp(String hasUp) { HasUp = hasUp; }
    public String getState() { return State; }
    public void setState(String state) { State = state; }
    public String getUserAvatar() { return UserAvatar; }
    public void setUserAvatar(String userAvatar) { UserAvatar = userAvatar; }
    public String getUserId() { return UserId; }
    public void setUserId(String userId) { UserId = userId; }
    public String getUserNickName() { return UserNickName; }
    public void setUserNickName(String userNickName) { UserNickName = userNickName; }
    /**
     * The flag starts false on a new object, and it is false again after Java deserialization
     * because the field is transient and is never written.
     */
    public boolean isComment() { return comment; }
    public void setComment(boolean comment) { this.comment = comment; }
}
