/*
 * Serializable order header. Ids, serial numbers, address id, prices, dates and state are private
 * Strings, and a list of OrderGoodsList holds the goods it contains. Each getter and setter stores
 * and returns its value unchanged, so the list handed out is the order's own list. Prices come in
 * three parts, GoodsPrice, PostPrice and TotalPrice, and nothing here computes or checks any
 * relation between them.
 */
package com.nortetec.firstidol.model;

import java.io.Serializable;
import java.util.List;

public class OrderItems implements Serializable{

    /**
     * OrderTitle, CreateDate and NickName have no field comment; like the others they are Strings
     * that stay null until set.
     */
    private String OrderTitle;
    //用户地址ID
    private String UserAddressId;
    //商品总价
    private String GoodsPrice;
    //支付时间
    private String PayDate;
    //支付价格
    private String TotalPrice;
    //快递金额
    private String PostPrice;
    private String CreateDate;
    private String NickName;
    //用户ID
    private String UserId;
    //订单编号
    private String OrderSN;
    //订单状态 9 是退货
    private String State;
    //快递单号
    private String PostSN;
    //订单唯一标识
    private String OrderId;
    //包含商品
    private List<OrderGoodsList> orderGoodsList;

    public String getCreateDate() {
        return CreateDate;
    }

    public void setCreateDate(String createDate) {
        CreateDate = createDate;
    }

    public String getGoodsPrice() {
        return GoodsPrice;
    }

    public void setGoodsPrice(String goodsPrice) {
        GoodsPrice = goodsPrice;
    }

    public String getNickName() {
        return NickName;
    }

    public void setNickName(String nickName) {
        NickName = nickName;
    }

    public String getOrderId() {
        return OrderId;
    }

    public void setOrderId(String orderId) {
        OrderId = orderId;
    }

    public String getOrderSN() {
        return OrderSN;
    }

    public void setOrderSN(String orderSN) {
        OrderSN = orderSN;
    }

    public String getOrderTitle() {
        return OrderTitle;
    }

    public void setOrderTitle(String orderTitle) {
        OrderTitle = orderTitle;
    }

    public String getPayDate() {
        return PayDate;
    }

    public void setPayDate(String payDate) {
        PayDate = payDate;
    }

    public String getPostPrice() {
        return PostPrice;
    }

    public void setPostPrice(String postPrice) {
        PostPrice = postPrice;
    }

    public String getPostSN() {
        return PostSN;
    }

    public void setPostSN(String postSN) {
        PostSN = postSN;
    }


    /**
     * State is a String, so checking for a code compares text, as in "9".equals(getState()),
     * rather than numbers. A null State makes that test false instead of throwing.
     */
    public String getState() {
        return State;
    }

    public void setState(String state) {
        State = state;
    }

    public String getTotalPrice() {
        return TotalPrice;
    }

    public void setTotalPrice(String totalPrice) {
        TotalPrice = totalPrice;
    }

    public String getUserAddressId() {
        return UserAddressId;
    }

    public void setUserAddressId(String userAddressId) {
        UserAddressId = userAddressId;
    }

    public String getUserId() {
        return UserId;
    }

    public void setUserId(String userId) {
        UserId = userId;
    }

    /**
     * Returns the held list, or null if none was set; adding to or removing from it changes this
     * order's contents directly.
     */
    public List<OrderGoodsList> getOrderGoodsList() {
        return orderGoodsList;
    }

    public void setOrderGoodsList(List<OrderGoodsList> orderGoodsList) {
        this.orderGoodsList = orderGoodsList;
    }
}
