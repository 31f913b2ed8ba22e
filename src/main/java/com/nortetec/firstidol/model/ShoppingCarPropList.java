/*
 * Holds one property of goods in the cart or an order as six Strings, each with a getter and
 * setter. It is Serializable so it can be passed between screens, and nothing here checks or
 * converts any value.
 */
package com.nortetec.firstidol.model;

import java.io.Serializable;

/** A property (e.g. size, colour) of goods in the cart or in an order. */
public class ShoppingCarPropList implements Serializable {
    private String CreateDate;
    private String Id;
    private String Name;
    /**
     * The parent is a String id and is never resolved to an object here.
     */
    private String ParentId;
    private String PropType;
    private String State;

    public String getCreateDate() {
        return CreateDate;
    }

    /**
     * The parameter has the field's own name, so "this." is needed to assign the field.
     */
    public void setCreateDate(String CreateDate) {
        this.CreateDate = CreateDate;
    }

    public String getId() {
        return Id;
    }

    public void setId(String Id) {
        this.Id = Id;
    }

    public String getName() {
        return Name;
    }

    public void setName(String Name) {
        this.Name = Name;
    }

    public String getParentId() {
        return ParentId;
    }

    public void setParentId(String ParentId) {
        this.ParentId = ParentId;
    }

    public String getPropType() {
        return PropType;
    }

    public void setPropType(String PropType) {
        this.PropType = PropType;
    }

    public String getState() {
        return State;
    }

    public void setState(String State) {
        this.State = State;
    }
}
