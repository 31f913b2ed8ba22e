/*
 * Holds one goods property as Strings together with the list of its values. It is Serializable, so
 * a whole property tree can be passed between screens, provided the list it holds is itself
 * serializable.
 */
package com.nortetec.firstidol.model;

import java.io.Serializable;
import java.util.List;

/** A goods property with its values (the reply's PropValueList). */
public class PropList implements Serializable {
    private String Id;
    private String Name;
    private String ParentId;
    private String PropType;
    private String State;
    /**
     * The list is null until it is set or filled.
     */
    private List<PropValueList> pelist;

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        this.Id = id;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        this.Name = name;
    }

    public String getParentId() {
        return ParentId;
    }

    public void setParentId(String parentId) {
        this.ParentId = parentId;
    }

    public String getPropType() {
        return PropType;
    }

    public void setPropType(String propType) {
        this.PropType = propType;
    }

    public String getState() {
        return State;
    }

    public void setState(String state) {
        this.State = state;
    }

    /**
     * Returns the held list itself, not a copy, so a caller that changes it changes this property.
     */
    public List<PropValueList> getPelist() {
        return pelist;
    }

    /**
     * Stores the given reference, not a copy; later changes made through it show up here.
     */
    public void setPelist(List<PropValueList> pelist) {
        this.pelist = pelist;
    }
}
