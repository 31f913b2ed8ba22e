/*
 * Groups the square's data shapes as nested classes. LiveAnnex and SquareLiveChatModel are inner
 * classes, so each instance is tied to a SquareModel object. They have setters and are filled in
 * to be sent. QiNiuTokenModel, ArticlePicture and SquareFoundModel are static and read-only; only
 * their getters expose the parsed values. Serializing an inner instance also writes its enclosing
 * SquareModel, which works because SquareModel is itself Serializable.
 */
package com.nortetec.firstidol.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The square's models. Field names are the JSON keys. LiveAnnex and SquareLiveChatModel are built
 * by the screens as inner objects (new SquareModel().new LiveAnnex()).
 */
public class SquareModel implements Serializable {

    /** An attachment of a post or chat line: an uploaded file and its URL on the CDN. */
    public class LiveAnnex implements Serializable {
        /**
         * The type is a number, while FileType below is text; both are kept exactly as they were
         * set.
         */
        private long AnnexType;
        private String AnnexUrl;
        private String FileName;
        /**
         * The size is a long, so files over 2 GB still fit without overflowing.
         */
        private long FileSize;
        private String FileType;

        public long getAnnexType() {
            return AnnexType;
        }

        public void setAnnexType(long annexType) {
            AnnexType = annexType;
        }

        public String getAnnexUrl() {
            return AnnexUrl;
        }

        public void setAnnexUrl(String annexUrl) {
            AnnexUrl = annexUrl;
        }

        public String getFileName() {
            return FileName;
        }

        public void setFileName(String fileName) {
            FileName = fileName;
        }

        public long getFileSize() {
            return FileSize;
        }

        public void setFileSize(long fileSize) {
            FileSize = fileSize;
        }

        public String getFileType() {
            return FileType;
        }

        public void setFileType(String fileType) {
            FileType = fileType;
        }
    }

    /** The reply of qiniu/token/1: the token an upload must carry. */
    public static class QiNiuTokenModel {
        /**
         * The lower-case field name is the key the token is read from; GetUpToken returns it
         * unchanged, or null if it was never filled.
         */
        private String upToken;

        public String getUpToken() {
            return upToken;
        }
    }

    /** A chat line of a live article, as livechat/save takes it. */
    public class SquareLiveChatModel implements Serializable {
        /**
         * This class has setters only, so its values are filled by a screen and then read only
         * when the whole object is turned into a request.
         */
        private long ArticleId;
        private String ChatContent;
        private long UserId;
        private long UserRole;
        /**
         * This points to a parent chat line; nothing here checks that the parent exists.
         */
        private long ParentId;
        private String UserAvatar;
        private String UserNickName;

        public void setArticleId(long articleId) {
            ArticleId = articleId;
        }

        public void setChatContent(String chatContent) {
            ChatContent = chatContent;
        }

        public void setUserId(long userId) {
            UserId = userId;
        }

        public void setUserRole(long userRole) {
            UserRole = userRole;
        }

        public void setParentId(long parentId) {
            ParentId = parentId;
        }

        public void setUserAvatar(String userAvatar) {
            UserAvatar = userAvatar;
        }

        public void setUserNickName(String userNickName) {
            UserNickName = userNickName;
        }
    }

    /** A picture of a found post. */
    public static class ArticlePicture implements Serializable {
        /**
         * Holds only the path of the picture; nothing here turns it into a full address.
         */
        private String PicPath;

        public String getPicPath() {
            return PicPath;
        }
    }

    /** A post of the found feed. ModelType: 0 text, 1 pictures, 2 video. */
    public static class SquareFoundModel implements Serializable {
        /**
         * Holds a read-only feed post; all of its values come from the parsed reply, and there are
         * no setters.
         */
        private long ArticleId;
        private long ModelType;
        /**
         * The picture list is null if the reply gave none, so callers should check it before
         * iterating.
         */
        private ArrayList<ArticlePicture> ArticlePictures;
        private String UserAvatar;
        private String UserNickName;
        private String PublishDate;
        private String Ico;
        private String Title;
        /**
         * Here the counts are longs, unlike the String view counts in SearchMoble and
         * SquareLiveModel.
         */
        private long ViewCount;
        private long ForwardCount;
        private long CommentCount;
        /**
         * The star's name and id are kept side by side; the id is what identifies the star.
         */
        private String StarName;
        private long StarId;
        private String VideoIco;

        public long getArticleId() {
            return ArticleId;
        }

        public long getModelType() {
            return ModelType;
        }

        public ArrayList<ArticlePicture> getArticlePictures() {
            return ArticlePictures;
        }

        public String getUserAvatar() {
            return UserAvatar;
        }

        public String getUserNickName() {
            return UserNickName;
        }

        public String getPublishDate() {
            return PublishDate;
        }

        public String getIco() {
            return Ico;
        }

        public String getTitle() {
            return Title;
        }

        public long getViewCount() {
            return ViewCount;
        }

        public long getForwardCount() {
            return ForwardCount;
        }

        public long getCommentCount() {
            return CommentCount;
        }

        public String getStarName() {
            return StarName;
        }

        public long getStarId() {
            return StarId;
        }

        public String getVideoIco() {
            return VideoIco;
        }
    }
}
