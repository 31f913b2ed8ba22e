/*
 * Serializable record for a shop slide: article id, image, text, and hot comments and goods kept
 * as raw fastjson arrays rather than typed lists. Fields are private and reached only through the
 * getter and setter pairs.
 */
package com.nortetec.firstidol.model;

import com.alibaba.fastjson.JSONArray;

import java.io.Serializable;

public class ViewPagerShopStoreModel implements Serializable {
    private String ArticleId;
    private String Ico;
    private String Content;
    private JSONArray HotComments;
    private JSONArray GoodsList;
    /**
     * Returns the stored array itself, so changes made to it show in this object.
     */
    public JSONArray getGoodsList() {
        return GoodsList;
    }
    public void setGoodsList(JSONArray goodsList) {
        this.GoodsList = goodsList;
    }
    public JSONArray getHotComments() {
        return HotComments;
    }
    public void setHotComments(JSONArray hotComments) {
        this.HotComments = hotComments;
    }
    public String getIco() {
        return Ico;
    }
    public void setIco(String ico) {
        this.Ico = ico;
    }
    public String getArticleId() {
        return ArticleId;
    }
    public void setArticleId(String articleId) {
        this.ArticleId = articleId;
    }
    public String getContent() {
        return Content;
    }
    public void setContent(String content) {
        this.Content = content;
    }
}
