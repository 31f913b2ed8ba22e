/*
 * Carries one delivery address between screens as a Serializable bean whose capitalized fields
 * mirror the reply's keys. Every value, including the id, the default flag and the creation date,
 * is kept as a String, so callers compare them as text. Setters store what they are given without
 * checks.
 */
package com.nortetec.firstidol.model;

import java.io.Serializable;

/** A delivery address of the user, as the address list returns it. */
public class AdressListModel implements Serializable {
    private String Address;
    private String Area;
    private String AreaId;
    /**
     * Kept as the server's text; nothing here parses it into a date.
     */
    private String CreateDate;
    private String Id;
    /**
     * A text flag, not a boolean, so deciding which address is the default means comparing
     * strings.
     */
    private String IsDefault;
    private String Postal;
    private String RealName;
    private String Tel;
    private String UserId;
    /**
     * Stored and returned as given, with no format check.
     */
    private String IDCard;

    public String getAddress() {
        return Address;
    }

    public void setAddress(String Address) {
        this.Address = Address;
    }

    public String getArea() {
        return Area;
    }

    public void setArea(String Area) {
        this.Area = Area;
    }

    public String getAreaId() {
        return AreaId;
    }

    public void setAreaId(String AreaId) {
        this.AreaId = AreaId;
    }

    public String getCreateDate() {
        return CreateDate;
    }

    public void setCreateDate(String CreateDate) {
        this.CreateDate = CreateDate;
    }

    public String getId() {
        return Id;
    }

    public void setId(String Id) {
        this.Id = Id;
    }

    public String getIsDefault() {
        return IsDefault;
    }

    public void setIsDefault(String IsDefault) {
        this.IsDefault = IsDefault;
    }

    public String getPostal() {
        return Postal;
    }

    public void setPostal(String Postal) {
        this.Postal = Postal;
    }

    public String getRealName() {
        return RealName;
    }

    public void setRealName(String RealName) {
        this.RealName = RealName;
    }

    public String getTel() {
        return Tel;
    }

    public void setTel(String Tel) {
        this.Tel = Tel;
    }

    public String getUserId() {
        return UserId;
    }

    public void setUserId(String UserId) {
        this.UserId = UserId;
    }

    public String getIDCard() {
        return IDCard;
    }

    public void setIDCard(String IDCard) {
        this.IDCard = IDCard;
    }
}
