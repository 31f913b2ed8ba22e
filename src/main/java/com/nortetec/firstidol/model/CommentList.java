/*
 * A Serializable bean for one goods comment, whose capitalized fields follow the reply's keys and
 * have plain getters and setters. Twelve values are Strings, including the attached picture's
 * height and width, so any size arithmetic needs parsing first. IsComment is the only boolean.
 */
package com.nortetec.firstidol.model;

import java.io.Serializable;

/** A comment on a goods, as the goods details list it (keys as in the reply). */
public class CommentList implements Serializable {
    private String CreateDate;
    private String CommentIco;
    /**
     * Height and width stay text. Parse them before computing a ratio; for example, "300" and
     * "600" give 0.5.
     */
    private String CommentIcoHeight;
    private String CommentIcoWidth;
    private String CommentId;
    private String Content;
    private String GoodsId;
    private String GoodsName;
    private String ParentId;
    private String UserAvatar;
    private String UserId;
    private String UserNickName;
    /**
     * False for a new object. Its accessors are named isComment and setComment rather than after
     * the field.
     */
    private boolean IsComment;

    public String getCreateDate() {
        return CreateDate;
    }

    public void setCreateDate(String createDate) {
        this.CreateDate = createDate;
    }

    public String getCommentIco() {
        return CommentIco;
    }

    public void setCommentIco(String commentIco) {
        this.CommentIco = commentIco;
    }

    public String getCommentIcoHeight() {
        return CommentIcoHeight;
    }

    public void setCommentIcoHeight(String commentIcoHeight) {
        this.CommentIcoHeight = commentIcoHeight;
    }

    public String getCommentIcoWidth() {
        return CommentIcoWidth;
    }

    public void setCommentIcoWidth(String commentIcoWidth) {
        this.CommentIcoWidth = commentIcoWidth;
    }

    public String getCommentId() {
        return CommentId;
    }

    public void setCommentId(String commentId) {
        this.CommentId = commentId;
    }

    public String getContent() {
        return Content;
    }

    public void setContent(String content) {
        this.Content = content;
    }

    public String getGoodsId() {
        return GoodsId;
    }

    public void setGoodsId(String goodsId) {
        this.GoodsId = goodsId;
    }

    public String getGoodsName() {
        return GoodsName;
    }

    public void setGoodsName(String goodsName) {
        this.GoodsName = goodsName;
    }

    public String getParentId() {
        return ParentId;
    }

    public void setParentId(String parentId) {
        this.ParentId = parentId;
    }

    public String getUserAvatar() {
        return UserAvatar;
    }

    public void setUserAvatar(String userAvatar) {
        this.UserAvatar = userAvatar;
    }

    public String getUserId() {
        return UserId;
    }

    public void setUserId(String userId) {
        this.UserId = userId;
    }

    public String getUserNickName() {
        return UserNickName;
    }

    public void setUserNickName(String userNickName) {
        this.UserNickName = userNickName;
    }

    /** Whether the logged-in user marked this comment. */
    public boolean isComment() {
        return IsComment;
    }

    public void setComment(boolean comment) {
        // The parameter's name differs from the field only in case, so the field is assigned
        // directly.
        IsComment = comment;
    }
}
