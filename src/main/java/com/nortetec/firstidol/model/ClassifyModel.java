/*
 * Holds one category as ShoppingFragment02 builds it, with a setter for each key of the category
 * reply, and travels to SbyDemoActivity as a Serializable intent extra. All nine fields are
 * Strings. A missing key shows up earlier, as a JSONException while the reply is parsed, not here.
 */
package com.nortetec.firstidol.model;

import java.io.Serializable;

/** A shop category (top level when pId is "0"), keys as the category reply names them. */
public class ClassifyModel implements Serializable {
    private String cid;
    /**
     * An image address that ShoppingFragment02's adapter passes straight to ImageLoader.
     */
    private String ico;
    private String id;
    private String name;
    private String orderid;
    /**
     * With a lowercase first letter, the accessors come out as getpId and setpId.
     */
    private String pId;
    private String showstyle;
    private String state;
    private String tid;

    public String getCid() {
        return cid;
    }

    public void setCid(String cidValue) {
        this.cid = cidValue;
    }

    public String getIco() {
        return ico;
    }

    public void setIco(String icoValue) {
        this.ico = icoValue;
    }

    public String getId() {
        return id;
    }

    public void setId(String idValue) {
        this.id = idValue;
    }

    public String getName() {
        return name;
    }

    public void setName(String nameValue) {
        this.name = nameValue;
    }

    public String getOrderid() {
        return orderid;
    }

    public void setOrderid(String orderidValue) {
        this.orderid = orderidValue;
    }

    public String getpId() {
        return pId;
    }

    public void setpId(String pIdValue) {
        this.pId = pIdValue;
    }

    public String getShowstyle() {
        return showstyle;
    }

    public void setShowstyle(String showstyleValue) {
        this.showstyle = showstyleValue;
    }

    public String getState() {
        return state;
    }

    public void setState(String stateValue) {
        this.state = stateValue;
    }

    public String getTid() {
        return tid;
    }

    public void setTid(String tidValue) {
        this.tid = tidValue;
    }
}
