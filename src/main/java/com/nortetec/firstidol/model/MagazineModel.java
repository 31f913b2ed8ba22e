/*
 * Serializable goods entry that combines recommendation fields (RecType, PublishDate) with goods
 * fields and two images, Ico and Ico2. Each of the thirteen fields is a public String and also has
 * a getter and setter, so direct access and the accessors read and write the same value. Sizes,
 * price and counts are text: laying out an image with IcoWidth "300" and IcoHeight "400" first
 * needs parsing to 300 and 400, which gives a height-to-width ratio of 4/3.
 */
package com.nortetec.firstidol.model;

import java.io.Serializable;

public class MagazineModel implements Serializable{

    public String RecType;
    public String PublishDate;
    public String Ico2;
    public String GoodsId;
    public String GoodsName;
    public String GoodsCategory;
    public String Ico;
    /**
     * Height and width are separate Strings that can each be null. Integer.parseInt(null) throws,
     * so size parsing needs a guard for either one.
     */
    public String IcoHeight;
    public String IcoWidth;
    public String Price;
    public String UpCount;
    public String State;
    public String Content;

    public String getContent() {
        return Content;
    }

    public void setContent(String content) {
        Content = content;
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


    public String getIco() {
        return Ico;
    }

    public void setIco(String ico) {
        Ico = ico;
    }

    public String getIcoHeight() {
        return IcoHeight;
    }

    public void setIcoHeight(String icoHeight) {
        IcoHeight = icoHeight;
    }

    public String getIcoWidth() {
        return IcoWidth;
    }

    public void setIcoWidth(String icoWidth) {
        IcoWidth = icoWidth;
    }

    public String getPrice() {
        return Price;
    }

    public void setPrice(String price) {
        Price = price;
    }

    public String getUpCount() {
        return UpCount;
    }

    public void setUpCount(String upCount) {
        UpCount = upCount;
    }

    public String getState() {
        return State;
    }

    public void setState(String state) {
        State = state;
    }

    public String getPublishDate() {
        return PublishDate;
    }

    public void setPublishDate(String publishDate) {
        PublishDate = publishDate;
    }

    /**
     * Ico2 is kept apart from Ico, and neither accessor falls back to the other when its own field
     * is null.
     */
    public String getIco2() {
        return Ico2;
    }

    public void setIco2(String ico2) {
        Ico2 = ico2;
    }

    public String getRecType() {
        return RecType;
    }

    public void setRecType(String recType) {
        RecType = recType;
    }
}
