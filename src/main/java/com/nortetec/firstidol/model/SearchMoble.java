/*
 * Holds one search hit with public fields, so it can be filled by name and read either directly or
 * through the getters. It is Serializable with a fixed version id, so it can be handed between
 * screens.
 */
package com.nortetec.firstidol.model;

import java.io.Serializable;

/** An article found by the article search (article/search); field names are the JSON keys. */
public class SearchMoble implements Serializable {
    /**
     * A fixed id keeps serialized copies readable after the class is rebuilt, as long as the
     * fields stay compatible.
     */
    private static final long serialVersionUID = 1L;

    public long ArticleId;
    public long ChannelId;
    public long ModelType;
    public String Title;
    public String Content;
    public String UserAvatar;
    public String UserNickName;
    public String Ico;
    public String VideoIco;
    /**
     * The view count is text here, while the four up counts are longs.
     */
    public String ViewCount;
    public long UpCount;
    public long UpCount2;
    public long UpCount3;
    public long UpCount4;

    /**
     * Both this and getArticleId return the same field, so callers may use either spelling.
     */
    public long getArticleID() {
        return ArticleId;
    }

    public long getArticleId() {
        return ArticleId;
    }

    public long getChannelId() {
        return ChannelId;
    }

    public long getModelType() {
        return ModelType;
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

    public long getUpCount2() {
        return UpCount2;
    }

    public long getUpCount3() {
        return UpCount3;
    }

    public long getUpCount4() {
        return UpCount4;
    }

    @Override
    public String toString() {
        // Joins the id and the content with a colon: id 42 with content "hi" gives "42:hi", and a
        // null content gives "42:null".
        return ArticleId + ":" + Content;
    }
}
