/*
 * Holds one freight rule as plain String fields, each with a getter and setter. Nothing here
 * computes a price, so callers must parse BasePrice and Rate and do the arithmetic themselves.
 */
package com.nortetec.firstidol.model;

/** A freight rule: the base price for an area and express type, and the rate per unit of weight above one. */
public class PostageModel {
    private String AreaId;
    private String AreaName;
    /**
     * The price arrives as text, and nothing here checks that it is numeric or non-null before a
     * caller parses it.
     */
    private String BasePrice;
    private String CreateDate;
    private String ExpressType;
    private String Id;
    /**
     * The rate is also text; callers parse it separately from BasePrice.
     */
    private String Rate;
    private String Remark;

    public String getAreaId() {
        return AreaId;
    }

    /**
     * Each setter's parameter has the field's own name, so "this." is needed to assign the field
     * rather than the parameter.
     */
    public void setAreaId(String AreaId) {
        this.AreaId = AreaId;
    }

    public String getAreaName() {
        return AreaName;
    }

    public void setAreaName(String AreaName) {
        this.AreaName = AreaName;
    }

    public String getBasePrice() {
        return BasePrice;
    }

    public void setBasePrice(String BasePrice) {
        this.BasePrice = BasePrice;
    }

    public String getCreateDate() {
        return CreateDate;
    }

    public void setCreateDate(String CreateDate) {
        this.CreateDate = CreateDate;
    }

    public String getExpressType() {
        return ExpressType;
    }

    public void setExpressType(String ExpressType) {
        this.ExpressType = ExpressType;
    }

    public String getId() {
        return Id;
    }

    public void setId(String Id) {
        this.Id = Id;
    }

    public String getRate() {
        return Rate;
    }

    public void setRate(String Rate) {
        this.Rate = Rate;
    }

    public String getRemark() {
        return Remark;
    }

    public void setRemark(String Remark) {
        this.Remark = Remark;
    }
}
