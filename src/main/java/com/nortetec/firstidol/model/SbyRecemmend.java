/*
 * Serializable record of one recommendation entry: five private Strings with plain accessors.
 * RefId and ItemId are separate ids, and ModelType and Type are separate values, each read through
 * its own getter.
 */
package com.nortetec.firstidol.model;

import java.io.Serializable;

// 商品推荐
public class SbyRecemmend implements Serializable{

    private String RefId;
    private String Img;
    private String ItemId;
    private String ModelType;
    private String Type;

    public String getRefId() {
        return RefId;
    }

    public void setRefId(String refId) {
        RefId = refId;
    }

    public String getImg() {
        return Img;
    }

    public void setImg(String img) {
        Img = img;
    }

    public String getItemId() {
        return ItemId;
    }

    public void setItemId(String itemId) {
        ItemId = itemId;
    }

    public String getModelType() {
        return ModelType;
    }

    public void setModelType(String modelType) {
        ModelType = modelType;
    }

    /**
     * Type is text, so any check against a code compares strings with equals. A null Type makes
     * such a check false rather than throwing, when the literal is on the left.
     */
    public String getType() {
        return Type;
    }

    public void setType(String type) {
        Type = type;
    }
}
