/*
 * Serializable goods record with nineteen private String fields, each reached only through a
 * getter and setter that store and return the value as given. Prices, stock, sales and like counts
 * are all text, so any arithmetic needs parsing first. Nothing here checks that a value is
 * numeric, within range or non-null.
 */
package com.nortetec.firstidol.model;

import java.io.Serializable;

public class GoodsList implements Serializable{

    //商品是否购买 1是购买，0是未购买
    private String HasBuy;
    //销售数量
    private String SaleCount;
    //商品库存总数
    private String TotalCount;
    //商品原始价格
    private String OriginalPrice;
    //商品支付价格
    private String Price;
    //快递规则
    private String PostRule;
    //商品状态 1在售 2下架 0草稿
    private String State;
    //商品名
    private String GoodsName;
    //创建时间
    private String CreateDate;
    //是否评论
    private String HasComment;
    //商品封面
    private String Ico;
    //商品ID
    private String GoodsId;
    //商品点赞数量
    private String UpCount;
    //商品描述
    private String Content;

    //推荐类型
    private String RecType;
    //推荐时间
    private String PublishDate;
    //商品分类
    private String GoodsCategory;
    /**
     * Title and HasUp have no field comment but follow the same rules as the rest: they are
     * Strings that stay null until set.
     */
    private String Title;
    private String HasUp;

    public String getTitle() {
        return Title;
    }

    /**
     * Fields start with a capital letter and the parameter with a lower-case one, so the bare
     * assignment reaches the field. If the parameter were renamed Title it would shadow the field
     * and assign to itself, leaving the field unchanged; the same holds for every setter here.
     */
    public void setTitle(String title) {
        Title = title;
    }

    public String getHasUp() {
        return HasUp;
    }

    public void setHasUp(String hasUp) {
        HasUp = hasUp;
    }

    public String getContent() {
        return Content;
    }

    public void setContent(String content) {
        Content = content;
    }

    public String getCreateDate() {
        return CreateDate;
    }

    public void setCreateDate(String createDate) {
        CreateDate = createDate;
    }

    public String getGoodsId() {
        return GoodsId;
    }

    public void setGoodsId(String goodsId) {
        GoodsId = goodsId;
    }

    public String getGoodsName() {
        return GoodsName;
    }

    public void setGoodsName(String goodsName) {
        GoodsName = goodsName;
    }

    public String getGoodsCategory() {
        return GoodsCategory;
    }

    public void setGoodsCategory(String goodsCategory) {
        GoodsCategory = goodsCategory;
    }

    /**
     * Flags such as HasBuy are text, so a test compares strings. For example,
     * "1".equals(getHasBuy()) is true for "1" and false for "0" or null, while == can fail even
     * when the text is equal.
     */
    public String getHasBuy() {
        return HasBuy;
    }

    public void setHasBuy(String hasBuy) {
        HasBuy = hasBuy;
    }

    public String getHasComment() {
        return HasComment;
    }

    public void setHasComment(String hasComment) {
        HasComment = hasComment;
    }

    public String getIco() {
        return Ico;
    }

    public void setIco(String ico) {
        Ico = ico;
    }

    public String getSaleCount() {
        return SaleCount;
    }

    public void setSaleCount(String saleCount) {
        SaleCount = saleCount;
    }

    public String getTotalCount() {
        return TotalCount;
    }

    public void setTotalCount(String totalCount) {
        TotalCount = totalCount;
    }

    public String getUpCount() {
        return UpCount;
    }

    public void setUpCount(String upCount) {
        UpCount = upCount;
    }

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

    public String getPrice() {
        return Price;
    }

    public void setPrice(String price) {
        Price = price;
    }

    public String getPostRule() {
        return PostRule;
    }

    public void setPostRule(String postRule) {
        PostRule = postRule;
    }

    public String getOriginalPrice() {
        return OriginalPrice;
    }

    public void setOriginalPrice(String originalPrice) {
        OriginalPrice = originalPrice;
    }

    public String getState() {
        return State;
    }

    public void setState(String state) {
        State = state;
    }
}
