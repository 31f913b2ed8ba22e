/*
 * Serializable record of one goods line inside an order. Goods and SKU ids, count, prices, weight
 * and post rule are Strings, alongside three lists: sl of SKUList, pvl of PropValueList and scpl
 * of ShoppingCarPropList. Every field is private and reached through a getter/setter pair that
 * stores and returns the object as given. ShoppingCarResult holds the same goods fields, with its
 * lists named sKUList, propValueList and propList. Java serialization walks list elements too, so
 * each element type must itself be serializable or writing throws NotSerializableException.
 */
package com.nortetec.firstidol.model;

import java.io.Serializable;
import java.util.List;

public class OrderGoodsList implements Serializable{

    //规格商品
    private List<SKUList> sl;
    /**
     * The chosen values of the properties in scpl.
     */
    private List<PropValueList> pvl;
    //规格分类
    private List<ShoppingCarPropList> scpl;
    //商品重量
    private String Weight;
    //商品ID
    private String GoodsId;
    //快递规则
    private String PostRule;
    //创建时间
    private String CreateDate;
    //用户ID 星主
    private String UserId;
    //商品名称
    private String GoodsName;
    //订单ID
    private String OrderId;
    //商品规格ID
    private String GoodsSKUId;
    //购买数量
    private String Count;
    //是否评论
    private String HasComment;
    //订单价格
    private String Price;
    //商品原价
    private String OriginalPrice;
    //订单商品唯一标示
    private String OrderGoodsId;
    private String Ico;

    /**
     * Returns the held list itself, not a copy, or null if nothing was set. Changes through the
     * returned list show in this object, and iterating it needs a null check.
     */
    public List<ShoppingCarPropList> getScpl() {
        return scpl;
    }

    public void setScpl(List<ShoppingCarPropList> scpl) {
        this.scpl = scpl;
    }

    public List<SKUList> getSl() {
        return sl;
    }

    public void setSl(List<SKUList> sl) {
        this.sl = sl;
    }

    public List<PropValueList> getPvl() {
        return pvl;
    }

    public void setPvl(List<PropValueList> pvl) {
        this.pvl = pvl;
    }

    /**
     * Count and Price are Strings, so any arithmetic on them needs parsing first. A null or
     * non-numeric value makes Integer.parseInt or new BigDecimal throw.
     */
    public String getCount() {
        return Count;
    }

    public void setCount(String count) {
        Count = count;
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

    public String getGoodsSKUId() {
        return GoodsSKUId;
    }

    public void setGoodsSKUId(String goodsSKUId) {
        GoodsSKUId = goodsSKUId;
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

    public String getOrderGoodsId() {
        return OrderGoodsId;
    }

    public void setOrderGoodsId(String orderGoodsId) {
        OrderGoodsId = orderGoodsId;
    }

    public String getOrderId() {
        return OrderId;
    }

    public void setOrderId(String orderId) {
        OrderId = orderId;
    }

    public String getOriginalPrice() {
        return OriginalPrice;
    }

    public void setOriginalPrice(String originalPrice) {
        OriginalPrice = originalPrice;
    }

    public String getPostRule() {
        return PostRule;
    }

    public void setPostRule(String postRule) {
        PostRule = postRule;
    }

    public String getPrice() {
        return Price;
    }

    public void setPrice(String price) {
        Price = price;
    }

    public String getUserId() {
        return UserId;
    }

    public void setUserId(String userId) {
        UserId = userId;
    }

    public String getWeight() {
        return Weight;
    }

    public void setWeight(String weight) {
        Weight = weight;
    }
}
