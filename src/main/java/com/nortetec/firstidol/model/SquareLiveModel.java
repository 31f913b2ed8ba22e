/*
 * Holds one square item in public fields, so it can be read directly or through the getters. It is
 * Serializable with a fixed version id, so items can be handed between screens.
 */
package com.nortetec.firstidol.model;

import java.io.Serializable;

/**
 * An item of the square (found, welfare, live channels), as the article search (article/search)
 * lists it; field names are the JSON keys.
 */
public class SquareLiveModel implements Serializable {
    /**
     * A fixed id keeps serialized items readable after the class is rebuilt, as long as the fields
     * stay compatible.
     */
    private static final long serialVersionUID = 1L;

    public long ArticleId;
    public long ChannelId;
    public long ModelType;
    /**
     * Unlike SearchMoble, this item carries an admin id and only a single up count.
     */
    public long AdminId;
    public String Title;
    public String Content;
    public String UserAvatar;
    public String UserNickName;
    public String Ico;
    public String VideoIco;
    /**
     * The view count is text, while the up count below is a long, so callers parse this one before
     * comparing.
     */
    public String ViewCount;
    public long UpCount;

    public long getArticleId() {
        return ArticleId;
    }

    public long getChannelId() {
        return ChannelId;
    }

    public long getModelType() {
        return ModelType;
    }

    public long getAdminId() {
        return AdminId;
    }

    public String getTitle() {
        return Title;
    }

    public String getContent() {
        return Content;
    }

    public String getUserAvatar() {
        return UserAvatar;
    }

    public String getIco() {
        return Ico;
    }

    public String getVideoIco() {
        return VideoIco;
    }

    public String getViewCount() {
        return ViewCount;
    }

    public long getUpCount() {
        return UpCount;
    }
}
