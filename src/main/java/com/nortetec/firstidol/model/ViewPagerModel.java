/*
 * Serializable record for one pager slide: its type, title, image and several id strings. Every
 * field is public and also has a getter and setter pair, so both routes read and write the same
 * value. Each setter stores the given reference as is, null included, with no checks.
 */
package com.nortetec.firstidol.model;

import java.io.Serializable;

public class ViewPagerModel implements Serializable {
    public String Type;
    public String Title;
    public String RefId;
    public String ChannelId;
    public String Img;
    public String ItemId;
    public String ModelType;
    public String getType() {
        return Type;
    }
    public void setType(String type) {
        this.Type = type;
    }
    public String getTitle() {
        return Title;
    }
    public void setTitle(String title) {
        this.Title = title;
    }
    public String getRefId() {
        return RefId;
    }
    public void setRefId(String refId) {
        this.RefId = refId;
    }
    public String getChannelId() {
        return ChannelId;
    }
    public void setChannelId(String channelId) {
        this.ChannelId = channelId;
    }
    public String getImg() {
        return Img;
    }
    public void setImg(String img) {
        this.Img = img;
    }
    public String getItemId() {
        return ItemId;
    }
    public void setItemId(String itemId) {
        this.ItemId = itemId;
    }
    public String getModelType() {
        return ModelType;
    }
    public void setModelType(String modelType) {
        this.ModelType = modelType;
    }
}
