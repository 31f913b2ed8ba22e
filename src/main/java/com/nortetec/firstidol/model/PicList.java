/*
 * Serializable picture entry tied to a goods item. Its five private String fields are each reached
 * through a getter and setter pair that assigns without checks.
 */
package com.nortetec.firstidol.model;

import java.io.Serializable;

public class PicList implements Serializable {

    private String PicPath;

    /**
     * Width and height are Strings, so callers sizing a view must parse them. A missing value
     * stays null, and Integer.parseInt would then throw.
     */
    private String PicHeight;
    private String PicId;
    private String GoodsId;
    private String PicWidth;

    public String getGoodsId() {
        return GoodsId;
    }

    public void setGoodsId(String goodsId) {
        GoodsId = goodsId;
    }

    public String getPicHeight() {
        return PicHeight;
    }

    public void setPicHeight(String picHeight) {
        PicHeight = picHeight;
    }

    public String getPicId() {
        return PicId;
    }

    public void setPicId(String picId) {
        PicId = picId;
    }

    public String getPicPath() {
        return PicPath;
    }

    public void setPicPath(String picPath) {
        PicPath = picPath;
    }

    public String getPicWidth() {
        return PicWidth;
    }

    public void setPicWidth(String picWidth) {
        PicWidth = picWidth;
    }
}
