/*
 * Serializable cart line with the goods fields of OrderGoodsList. Its three lists are named
 * propList, propValueList and sKUList, against scpl, pvl and sl there, so code copying between the
 * two must map them by type. All state is private and goes through getter/setter pairs that store
 * and return values unchanged.
 */
package com.nortetec.firstidol.model;

import java.io.Serializable;
import java.util.List;

/**
 * A line of the user's cart as the cart list returns it.
 */
public class ShoppingCarResult implements Serializable{
    //多个规格分类
    private List<ShoppingCarPropList> propList;
    //多个规格商品
    private List<PropValueList> propValueList;
    //多个商品规格
    private List<SKUList> sKUList;

    /**
     * Returns the held list itself, or null when never set, so callers iterating it need a null
     * check, and changes to it show in this line.
     */
    public List<ShoppingCarPropList> getPropList() {
        return propList;
    }

    public void setPropList(List<ShoppingCarPropList> propList) {
        this.propList = propList;
    }

    public List<PropValueList> getPropValueList() {
        return propValueList;
    }

    public void setPropValueList(List<PropValueList> propValueList) {
        this.propValueList = propValueList;
    }

    /**
     * The accessor pair keeps the field's lower-case s as getsKUList and setsKUList, so a call to
     * getSKUList will not compile.
     */
    public List<SKUList> getsKUList() {
        return sKUList;
    }

    public void setsKUList(List<SKUList> sKUList) {
        this.sKUList = sKUList;
    }

    /**
     * Count is a String, so changing quantity means parse, change and write back. For example, "2"
     * parses to 2, plus 1 gives 3, and setCount("3") stores it.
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

    //商品重量
    private String Weight;
    //评论状态
    private String HasComment;
    //订单价格
    private String Price;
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
    //商品ID
    private String GoodsId;
    //商品规格ID
    private String GoodsSKUId;
    //购买数量
    private String Count;
    //商品原价
    private String OriginalPrice;
    //订单商品唯一标示
    private String OrderGoodsId;
    private String Ico;

    //商品分类
    private String GoodsCategory;
    //购物车中是否选中
    private boolean checked;

    /**
     * GoodsCategory is the one field here beyond the order-goods fields; checked is the cart
     * screen's choice of the line, not sent by the server.
     */
    public String getGoodsCategory() {
        return GoodsCategory;
    }

    public void setGoodsCategory(String goodsCategory) {
        GoodsCategory = goodsCategory;
    }

    /**
     * checked defaults to false, so a newly built line starts unselected until setChecked(true).
     * It is not transient, so Java serialization keeps the selection.
     */
    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
