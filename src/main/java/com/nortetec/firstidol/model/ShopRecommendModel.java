/*
 * Serializable recommendation record. Its six String fields are public and also have getters and
 * setters, so code may use either, and both reach the same field.
 */
package com.nortetec.firstidol.model;

import java.io.Serializable;

//本商品推荐
public class ShopRecommendModel implements Serializable{
    //推荐类型
    public String RecType;
    //商品推荐时间
    public String PublishDate;
    //商品推荐ID
    public String ArticleId;
    //推荐商品描述
    public String Content;
    //推荐封面
    public String Ico;
    //推荐商品标题
    public String Title;

    /**
     * Each accessor stores or returns the value exactly as given. Null and empty strings pass
     * through unchecked, so display code has to handle them.
     */
    public String getRecType() {
        return RecType;
    }

    public void setRecType(String recType) {
        RecType = recType;
    }

    public String getPublishDate() {
        return PublishDate;
    }

    public void setPublishDate(String publishDate) {
        PublishDate = publishDate;
    }

    public String getArticleId() {
        return ArticleId;
    }

    public void setArticleId(String articleId) {
        ArticleId = articleId;
    }

    public String getContent() {
        return Content;
    }

    public void setContent(String content) {
        Content = content;
    }

    public String getIco() {
        return Ico;
    }

    public void setIco(String ico) {
        Ico = ico;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
    }
}
